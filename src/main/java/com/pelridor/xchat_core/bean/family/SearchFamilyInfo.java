/*
 * A FamilyInfo that also carries a list of further FamilyInfo entries, which can be read but not
 * set.
 */
package com.pelridor.xchat_core.bean.family;

import java.util.List;

/**
 * Data as the server sends it; the JSON names are the field names.
 */
public class SearchFamilyInfo extends FamilyInfo {

    private List<FamilyInfo> familyList;

    public List<FamilyInfo> getFamilyList() {
        return familyList;
    }
}
