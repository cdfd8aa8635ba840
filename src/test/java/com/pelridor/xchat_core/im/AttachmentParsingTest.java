/*
 * Round-trips custom attachments through JSON. The IM attachment is written with toJson(true) and
 * read back by CustomAttachParser. Room attachments are written with toJson(false) and read back
 * by IMNetEaseManager.parseAttachment, nested objects included. The first value picks the class:
 * for an unknown one CustomAttachParser gives null, while parseAttachment falls back to a plain
 * IMCustomAttachment that keeps that value.
 */
package com.pelridor.xchat_core.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.pelridor.xchat_core.bean.RoomCharmInfo;
import com.pelridor.xchat_core.gift.GiftReceiveInfo;
import com.pelridor.xchat_core.im.custom.bean.GiftAttachment;
import com.pelridor.xchat_core.im.custom.bean.IMCustomAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomCharmAttachment;
import com.pelridor.xchat_core.im.custom.bean.nim.CustomAttachParser;
import com.pelridor.xchat_core.im.custom.bean.nim.OpenRoomNotiAttachment;
import com.pelridor.xchat_core.manager.IMNetEaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AttachmentParsingTest {

    @Test
    public void imAttachmentRoundTripsThroughCustomAttachParser() {
        // The constructor takes the first and second values that select the attachment class when
        // it is parsed.
        OpenRoomNotiAttachment sent = new OpenRoomNotiAttachment(6, 61);
        sent.setUid(42);
        sent.setNick("ann");

        OpenRoomNotiAttachment read = (OpenRoomNotiAttachment) new CustomAttachParser().parse(sent.toJson(true));

        assertEquals(6, read.getFirst());
        assertEquals(61, read.getSecond());
        assertEquals(42, read.getUid());
        assertEquals("ann", read.getNick());
        // A first value of 999 matches no known attachment, so this parser returns null.
        assertNull("unknown type", new CustomAttachParser().parse("{\"first\":999,\"second\":1}"));
    }

    @Test
    public void roomAttachmentsRoundTripWithTheirNestedData() {
        GiftAttachment gift = new GiftAttachment(3, 31);
        GiftReceiveInfo info = new GiftReceiveInfo();
        info.setGiftId(8);
        info.setGiftNum(3);
        info.setTargetNick("bo");
        gift.setGiftRecieveInfo(info);
        // The nested GiftReceiveInfo must come back with its id, count and target nick intact.
        GiftAttachment giftRead = (GiftAttachment) IMNetEaseManager.parseAttachment(gift.toJson(false));
        assertEquals(8, giftRead.getGiftRecieveInfo().getGiftId());
        assertEquals(3, giftRead.getGiftRecieveInfo().getGiftNum());
        assertEquals("bo", giftRead.getGiftRecieveInfo().getTargetNick());

        RoomCharmAttachment charm = new RoomCharmAttachment(33, 5);
        // The map is keyed by a string uid, and the test checks that each value is parsed back as
        // a RoomCharmInfo rather than left as raw JSON.
        Map<String, RoomCharmInfo> latest = new HashMap<>();
        RoomCharmInfo value = new RoomCharmInfo();
        value.setValue(120);
        latest.put("7", value);
        charm.setLatestCharm(latest);
        charm.setTimestamps(99);
        RoomCharmAttachment charmRead = (RoomCharmAttachment) IMNetEaseManager.parseAttachment(charm.toJson(false));
        assertEquals(120, charmRead.getLatestCharm().get("7").getValue());
        assertEquals(99, charmRead.getTimestamps());

        // Built by hand, because no attachment class uses 500 as its first value.
        JSONObject unknown = new JSONObject();
        unknown.put("first", 500);
        unknown.put("second", 1);
        IMCustomAttachment plain = IMNetEaseManager.parseAttachment(unknown.toJSONString());
        // The exact class is compared, so no subclass is accepted, and the first value 500 is
        // still kept.
        assertTrue(plain.getClass() == IMCustomAttachment.class);
        assertEquals(500, plain.getFirst());
    }
}
