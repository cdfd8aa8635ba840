/*
 * Gives setGiftInfos four gifts and checks how GiftCoreImpl sorts them. It checks lookup by type,
 * the lucky list for type 999, and the backpack of gifts the user holds, in list order. Lookup by
 * id returns null for an unknown id, and a purse update can never push a count below zero.
 */
package com.pelridor.xchat_core.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.Arrays;

public class GiftCoreImplTest {

    private static GiftInfo gift(int id, int type, int purseNum) {
        GiftInfo info = new GiftInfo();
        info.setGiftId(id);
        info.setGiftType(type);
        info.setUserGiftPurseNum(purseNum);
        return info;
    }

    @Test
    public void giftsAreSortedIntoTypesAndBackpack() {
        GiftCoreImpl core = new GiftCoreImpl();
        // The gifts as (id, type, purse): 1 and 2 are type 2, 3 is type 999, 4 is type 6. Only 2
        // (purse 3) and 4 (purse 1) have a purse above zero, so the backpack holds ids 2 then 4.
        core.setGiftInfos(Arrays.asList(gift(1, 2, 0), gift(2, 2, 3), gift(3, 999, 0), gift(4, 6, 1)));

        assertEquals(2, core.getGiftInfosByType(2).size());
        assertEquals(3, core.getLuckyGift().get(0).getGiftId());
        assertEquals(Arrays.asList(2, 4), Arrays.asList(core.getGiftBackpackInfo().get(0).getGiftId(),
                core.getGiftBackpackInfo().get(1).getGiftId()));
        assertEquals(4, core.findGiftInfoById(4).getGiftId());
        assertNull(core.findGiftInfoById(5));

        core.updateUserGiftPurseNum(2, -2);
        assertEquals("a purse never goes below zero", 0, core.findGiftInfoById(2).getUserGiftPurseNum());
        // With gift 2's purse now at zero, the backpack holds a single gift.
        assertEquals(1, core.getGiftBackpackInfo().size());
    }
}
