/*
 * Maps the two range audio modes to fixed integers and back.
 */
package im.zego.zegoexpress.constants;

public enum ZegoRangeAudioMode {
    
    WORLD(0),
    TEAM(1)
    ;

    private int value;

    ZegoRangeAudioMode(int value){this.value=value;}

    public int value(){
        return this.value;
    }

    /**
     * Looks up a mode by its integer, so 1 gives TEAM, while any value other than 0 or 1 returns
     * null and callers must check for it.
     */
    public static ZegoRangeAudioMode getZegoRangeAudioMode(int i) {
        try {
            if (ZegoRangeAudioMode.WORLD.value() == i) {
                return ZegoRangeAudioMode.WORLD;
            } else if (ZegoRangeAudioMode.TEAM.value() == i) {
                return ZegoRangeAudioMode.TEAM;

            }
            return null;
        } catch (Exception es) {
            throw new RuntimeException("The enumeration cannot be found");
        }
    }


}
