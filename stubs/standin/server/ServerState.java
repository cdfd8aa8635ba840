/*
 * Stand-in for the app's own server (see AppServer): the state it keeps in memory. Everything the
 * app sends lands here and every answer is computed from it. Only a small catalogue is seeded
 * (gifts, charge products, dress-up goods, hobby labels, withdraw products, room tags, the room's
 * activities); accounts, rooms, families and the rest are made by the app's own calls.
 */
package standin.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public final class ServerState {

    public static final class Account {
        public long uid;
        public long erbanNo;
        public String phone = "";
        public String password = "";
        /** The WeChat and QQ accounts bound for sign-in ("" when none). */
        public String wxOpenid = "";
        public String qqOpenid = "";
        public String payPassword = "";
        public String ticket;
        public String nick = "";
        public String avatar = "";
        public int gender;
        public long birth;
        public String userDesc = "";
        public String hobby = "";
        public String height = "";
        public String weight = "";
        public int experLevel = 1;
        public int charmLevel = 1;
        public boolean completed;
        public long gold;
        public long diamonds;
        public long fairySticks;
        public double mcoin;
        public double redPacketCash;
        public long familyId;
        public long unionId;
        public String teenPassword = "";
        public int teenMode;
        public boolean firstPayDone;
        public String lastSignDay = "";
        public int signDays;
        /** Task rewards claimed, as "day:missionId". */
        public final java.util.Set<String> claimedTasks = new java.util.HashSet<>();
        /** The name verified by the real-name check (a web page of the server), empty until then. */
        public String realName = "";
        public String aliPayAccount = "";
        public String aliPayAccountName = "";
        public String openBankCode = "";
        public long headwearId;
        public long carId;
        public final List<String> photos = new ArrayList<>();
        public final Map<Long, Long> visitors = new LinkedHashMap<>();
        public final Map<Long, Long> trace = new LinkedHashMap<>();
        /** The users this one opened a private chat with (getPrivateChatInfo), one entry a chat. */
        public final List<Long> privateChats = new ArrayList<>();
        public final Map<Long, Long> dressUps = new LinkedHashMap<>();
        public final Map<Integer, Integer> backpack = new HashMap<>();
        /** Dynamic messages of a type read before this time are cleared. */
        public final Map<Integer, Long> msgCleared = new HashMap<>();
        public long createTime = System.currentTimeMillis();
    }

    public static final class Room {
        public long uid;
        public long roomId;
        public int type;
        public String title = "";
        public String avatar = "";
        public String roomDesc = "";
        public String roomNotice = "";
        public int tagId;
        public String roomTag = "";
        public String roomPwd = "";
        public String playInfo = "";
        public boolean valid;
        public int charmSwitch = 1;
        public int countDownSwitch;
        public long countDownEnd;
        public int publicChatSwitch;
        public int giftEffectSwitch;
        public final Set<Long> online = new LinkedHashSet<>();
        public final Map<Integer, Long> mics = new HashMap<>();
        public final Set<Integer> lockedMics = new LinkedHashSet<>();
        public final Set<Long> admins = new LinkedHashSet<>();
        public final Set<Long> black = new LinkedHashSet<>();
        public final Set<Long> muted = new LinkedHashSet<>();
        public final Set<Integer> mutedMics = new LinkedHashSet<>();
        /** The mic-in list (CP rooms): key -> uid waiting for that seat. */
        public final Map<Integer, Long> micQueue = new LinkedHashMap<>();
        /** When each user of the mic-in list joined it. */
        public final Map<Long, Long> queuedAt = new HashMap<>();
        /** 1: users join the mic-in list instead of taking a seat (CP rooms). */
        public int needQueueUp;
        public int fullNoticeSwitch;
        public long recommendUid;
        public String backPic = "";
        /** Charm counts gifts received after the room's reset and after each user's own clear. */
        public long charmReset;
        public final Map<Long, Long> charmCleared = new HashMap<>();
        public long createTime = System.currentTimeMillis();
    }

    /** A home banner: its picture and where a tap leads (a web address, or a room owner's uid). */
    public static final class Banner {
        public int bannerId;
        public String bannerName = "";
        public String bannerPic = "";
        public int skipType;
        public String skipUri = "";
        /** A room activity's strip: 1 the first of the room's two banners, 2 the second. */
        public int columnNum;
    }

    public static final class Gift {
        public int giftId;
        public int giftType;
        public String giftName;
        public int goldPrice;
        /** Whether sending it plays its effect and is announced to every open room. */
        public boolean hasEffect;

        Gift(int giftId, int giftType, String giftName, int goldPrice) {
            this.giftId = giftId;
            this.giftType = giftType;
            this.giftName = giftName;
            this.goldPrice = goldPrice;
        }
    }

    /** One sent gift: who to whom, how many, in which room (0 outside rooms). */
    public static final class GiftRecord {
        public long uid;
        public long targetUid;
        public int giftId;
        public int giftNum;
        public long gold;
        public long roomUid;
        public long dynamicId;
        public long time = System.currentTimeMillis();
    }

    public static final class Charge {
        public String chargeRecordId;
        public long uid;
        public String chargeProdId;
        public String payChannel;
        public double amount;
        public long gold;
        public boolean paid;
        public long time = System.currentTimeMillis();
    }

    public static final class Product {
        public String chargeProdId;
        public String prodName;
        public double money;
        public long giftGoldNum;

        Product(String id, String name, double money, long gold) {
            this.chargeProdId = id;
            this.prodName = name;
            this.money = money;
            this.giftGoldNum = gold;
        }
    }

    public static final class Goods {
        public long id;
        public int type;
        public String name;
        public long goldPrice;
        public int days;

        Goods(long id, int type, String name, long goldPrice, int days) {
            this.id = id;
            this.type = type;
            this.name = name;
            this.goldPrice = goldPrice;
            this.days = days;
        }
    }

    public static final class Dynamic {
        public long id;
        public long uid;
        public String content = "";
        public String images = "";
        public String tape = "";
        public int tapeDuration;
        public long topicId;
        public final Set<Long> likes = new LinkedHashSet<>();
        public long time = System.currentTimeMillis();
    }

    public static final class Comment {
        public long id;
        public long momentId;
        public long uid;
        public long replyTo;
        public long replyUid;
        public String context = "";
        public final Set<Long> likes = new LinkedHashSet<>();
        public long time = System.currentTimeMillis();
    }

    /** A message about a moment for uid: type 2 comment, 3 like. */
    public static final class Notice {
        public long uid;
        public long fromUid;
        public int type;
        public long momentId;
        public long time = System.currentTimeMillis();
    }

    public static final class Topic {
        public long id;
        public String name;
    }

    public static final class Family {
        public long familyId;
        public String familyName = "";
        public String familyAvatar = "";
        public String familyDesc = "";
        public long owner;
        public final Map<Long, Integer> members = new LinkedHashMap<>();
        public final Set<Long> unions = new LinkedHashSet<>();
        public long createTime = System.currentTimeMillis();
    }

    /** A family or guild application: type 1 join, 2 quit; status 0 pending, 1 agreed, 2 refused. */
    public static final class Application {
        public long id;
        public long uid;
        public long groupId;
        public int type;
        public int status;
        public long time = System.currentTimeMillis();
    }

    public static final class Guild {
        public long unionId;
        public String unionName = "";
        public String avatar = "";
        public long owner;
        public long familyId;
        public final Map<Long, Long> members = new LinkedHashMap<>();
        public long createTime = System.currentTimeMillis();
    }

    public static final class RedPacket {
        public long packetId;
        public long sendUid;
        public long roomId;
        public int type;
        public long money;
        public int count;
        public String desc = "";
        public final List<Long> parts = new ArrayList<>();
        public final Map<Long, Long> received = new LinkedHashMap<>();
        public long time = System.currentTimeMillis();
    }

    public static final class BestFriend {
        public long cardId;
        public long uid;
        public long friendUid;
        public String title = "";
        public boolean relieved;
        public long time = System.currentTimeMillis();
    }

    public static final class Report {
        public long reportUid;
        public long uid;
        public int type;
        public int reportType;
        public String desc;
        public String url;
        public long time = System.currentTimeMillis();
    }

    public static final class Pk {
        public long id;
        public long roomId;
        public int pkType;
        public long uid;
        public final List<Long> accounts = new ArrayList<>();
        public final Map<Long, Long> votes = new LinkedHashMap<>();
        public final Set<Long> voters = new LinkedHashSet<>();
        public long expireSeconds;
        public long createTime = System.currentTimeMillis();
        public boolean over;
    }

    /** A best-friend application made with a friend gift: sendUid asks targetUid, in roomId. */
    public static final class FriendApply {
        public long sendUid;
        public long targetUid;
        public long roomId;
        public int giftId;
    }

    public static final class Prize {
        public long uid;
        public long roomId;
        public int giftId;
        public int giftNum;
        public long time = System.currentTimeMillis();
    }

    public static final class Bill {
        public long uid;
        public int kind;
        public long amount;
        public String title;
        public long time = System.currentTimeMillis();
    }

    final Random random = new Random();
    private long nextId = 1000;

    public final Map<Long, Account> accounts = new LinkedHashMap<>();
    public final Map<String, String> smsCodes = new HashMap<>();
    /** The square's live headline: who bought it, its text and price, and when it ends. */
    public Account headlineOwner;
    public String headlineContent;
    public long headlineGold;
    public long headlineUntil;
    public final Map<Long, Room> rooms = new LinkedHashMap<>();
    public final List<Banner> banners = new ArrayList<>();
    /** The find page's activities: alertWinPic, skipType (3 a web page, 2 a room owner's uid) and skipUrl. */
    public final List<Banner> activities = new ArrayList<>();
    /**
     * The room's activity banners: picture, skipType (1 a game of the room, named by skipUri; 2 a web page)
     * and columnNum. A picture or page that starts with "/" is the stand-in's own.
     */
    public final List<Banner> roomActivities = new ArrayList<>();
    /** uid -> the uids that uid follows, in the order followed. */
    public final Map<Long, Set<Long>> follows = new HashMap<>();
    public final Map<Integer, Gift> gifts = new LinkedHashMap<>();
    public final List<GiftRecord> giftRecords = new ArrayList<>();
    public final List<Charge> charges = new ArrayList<>();
    public final List<Product> products = new ArrayList<>();
    public final Map<Long, Goods> goods = new LinkedHashMap<>();
    public final Map<Long, Dynamic> dynamics = new LinkedHashMap<>();
    public final Map<Long, Comment> comments = new LinkedHashMap<>();
    public final Map<Long, Topic> topics = new LinkedHashMap<>();
    public final Map<Long, Family> families = new LinkedHashMap<>();
    public final Map<Long, Guild> guilds = new LinkedHashMap<>();
    public final Map<Long, Application> applications = new LinkedHashMap<>();
    public final Map<Long, RedPacket> redPackets = new LinkedHashMap<>();
    public final Map<Long, BestFriend> bestFriends = new LinkedHashMap<>();
    public final List<Report> reports = new ArrayList<>();
    public final Map<Long, Pk> pks = new LinkedHashMap<>();
    public final List<Prize> prizes = new ArrayList<>();
    public final List<FriendApply> friendApplies = new ArrayList<>();
    public final List<Notice> notices = new ArrayList<>();
    public final List<Bill> bills = new ArrayList<>();
    public final List<String> hobbies = new ArrayList<>();
    public final Map<Integer, String> roomTags = new LinkedHashMap<>();
    /** The shares of gift income shown to a room's owner and to a guild's head. */
    public double roomMasterRate = 0.1;
    public double unionAdminRate = 0.1;
    /** The charge draw: yuan a later payment takes for each draw it gives (0: none). */
    public long chargeDrawMoney = 6;
    /** Withdraw products: id -> diamonds they cost (the cash is a tenth of it). */
    public final Map<Integer, Long> withdrawProducts = new LinkedHashMap<>();
    /** The wish round: gift wished for, what is collected, who took part; its length in hours and when it opened. */
    public int wishGiftId = 3;
    public int wishHours = 24;
    public long wishOpened = System.currentTimeMillis();
    public int wishCollected;
    public final Map<Long, Integer> wishers = new LinkedHashMap<>();
    public final Map<Long, Integer> fragments = new HashMap<>();
    public final List<Map<String, Object>> wishRounds = new ArrayList<>();
    /** The running five-lucky-stars round: its number and players; and the finished rounds. */
    public long starsPhase = 1;
    public final List<Long> starsPlayers = new ArrayList<>();
    public final List<Map<String, Object>> starsHistory = new ArrayList<>();
    public final java.util.Set<Long> banned = new java.util.HashSet<>();
    /** Feedback sent by users: uid, feedbackDesc, contact. */
    public final List<Map<String, Object>> feedbacks = new ArrayList<>();
    /** One-key login tokens the carrier's gateway issued, by token: the phone it vouches for. */
    public final Map<String, String> carrierTokens = new HashMap<>();
    /** The app build published for download: its version, status when newer (3 forced, 4 optional), url, notes. */
    public String publishedVersion = "";
    public int publishedStatus = 4;
    public String publishedUrl = "";
    public String publishedDesc = "";
    public final List<String> sensitiveWords = new ArrayList<>();
    /** Face (emoji) packs the server offers; none unless added. */
    public final List<Map<String, Object>> faces = new ArrayList<>();
    /** Uploaded files by id, served back under /files/id. */
    public final Map<Long, byte[]> files = new HashMap<>();

    public ServerState() {
        gift(1, 2, "玫瑰", 10);
        gift(2, 2, "棒棒糖", 100);
        gift(3, 2, "跑车", 1000);
        gifts.get(3).hasEffect = true;
        gift(4, 999, "幸运星", 20);
        products.add(new Product("1", "60金币", 6, 60));
        products.add(new Product("2", "300金币", 30, 300));
        products.add(new Product("3", "980金币", 98, 980));
        goods.put(1L, new Goods(1, 0, "花环头饰", 300, 7));
        goods.put(2L, new Goods(2, 1, "敞篷座驾", 800, 7));
        hobbies.add("唱歌");
        hobbies.add("游戏");
        hobbies.add("电影");
        roomTags.put(1, "聊天");
        roomTags.put(2, "唱歌");
        withdrawProducts.put(1, 100L);
        withdrawProducts.put(2, 500L);
        roomActivity("firstcharge", 1, 1, "firstcharge.png");
        roomActivity("wufuxing", 1, 1, "wufuxing.png");
        roomActivity("starWish", 1, 2, "starwish.png");
        roomActivity("/getLotteryActivityPage", 2, 2, "lottery.png");
        Topic t = new Topic();
        t.id = 1;
        t.name = "日常";
        topics.put(t.id, t);
    }

    private void gift(int id, int type, String name, int price) {
        gifts.put(id, new Gift(id, type, name, price));
    }

    /** A room activity whose picture (a placeholder of stubs/standin/server/pictures) is kept as a file. */
    private void roomActivity(String skipUri, int skipType, int columnNum, String picture) {
        Banner b = new Banner();
        b.skipUri = skipUri;
        b.skipType = skipType;
        b.columnNum = columnNum;
        long id = nextId();
        try (java.io.InputStream in = ServerState.class.getResourceAsStream("pictures/" + picture)) {
            files.put(id, in.readAllBytes());
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        b.bannerPic = "/files/" + id;
        roomActivities.add(b);
    }

    public long nextId() {
        return ++nextId;
    }

    public Set<Long> followsOf(long uid) {
        return follows.computeIfAbsent(uid, k -> new LinkedHashSet<>());
    }

    public List<Long> fansOf(long uid) {
        List<Long> fans = new ArrayList<>();
        for (Map.Entry<Long, Set<Long>> e : follows.entrySet()) {
            if (e.getValue().contains(uid)) {
                fans.add(e.getKey());
            }
        }
        return fans;
    }

    public Account byPhone(String phone) {
        for (Account a : accounts.values()) {
            if (a.phone.equals(phone)) {
                return a;
            }
        }
        return null;
    }

    /** The room that uid owns, or null. */
    public Room roomOf(long uid) {
        for (Room r : rooms.values()) {
            if (r.uid == uid) {
                return r;
            }
        }
        return null;
    }

    public Room roomById(long roomId) {
        return rooms.get(roomId);
    }

    /** The room that uid is in now, or null. */
    public Room roomWith(long uid) {
        for (Room r : rooms.values()) {
            if (r.valid && r.online.contains(uid)) {
                return r;
            }
        }
        return null;
    }

    public void bill(long uid, int kind, long amount, String title) {
        Bill b = new Bill();
        b.uid = uid;
        b.kind = kind;
        b.amount = amount;
        b.title = title;
        bills.add(b);
    }
}
