/*
 * Maps this module's layout resources to their binding classes, and root view tags back to layout
 * ids. A layout id is first turned into a small internal number through INTERNAL_LAYOUT_ID_LOOKUP.
 * That number picks a binding class in getDataBinder, once the root view's tag has been checked
 * against the expected string. getLayoutId runs the reverse path from tag string to layout id,
 * convertBrIdToString turns variable ids into names, and collectDependencies adds the mappers of
 * two library modules. All tables are private and static, filled in static initializers and only
 * read afterwards.
 */
package com.pelridor.erban;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hm.yuanwei.R;
import com.pelridor.erban.databinding.DialogFamilyInfoEditHxzBindingImpl;
import com.pelridor.erban.databinding.FragmentAvRoomGameBindingImpl;
import com.pelridor.erban.databinding.FragmentCpRoomBindingImpl;
import com.pelridor.erban.databinding.HxzActivityAddMusicListBindingImpl;
import com.pelridor.erban.databinding.HxzActivityAudiorecordBindingImpl;
import com.pelridor.erban.databinding.HxzActivityFamilyDetailBindingImpl;
import com.pelridor.erban.databinding.HxzActivityFamilyMsgBindingImpl;
import com.pelridor.erban.databinding.HxzActivityForgetPswBindingImpl;
import com.pelridor.erban.databinding.HxzActivityLocalMusicListBindingImpl;
import com.pelridor.erban.databinding.HxzActivityMemberManagerBindingImpl;
import com.pelridor.erban.databinding.HxzActivityMyFamilyBindingImpl;
import com.pelridor.erban.databinding.HxzActivitySearchFamilyBindingImpl;
import com.pelridor.erban.databinding.HxzActivitySettingBindingImpl;
import com.pelridor.erban.databinding.HxzActivityShowActivitiesBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means
   * the layout is not handled here. Each value selects exactly one switch case in getDataBinder
   * and must stay unique.
   */
  private static final int LAYOUT_DIALOGFAMILYINFOEDITHXZ = 1;

  private static final int LAYOUT_FRAGMENTAVROOMGAME = 2;

  private static final int LAYOUT_FRAGMENTCPROOM = 3;

  private static final int LAYOUT_HXZACTIVITYADDMUSICLIST = 4;

  private static final int LAYOUT_HXZACTIVITYAUDIORECORD = 5;

  private static final int LAYOUT_HXZACTIVITYFAMILYDETAIL = 6;

  private static final int LAYOUT_HXZACTIVITYFAMILYMSG = 7;

  private static final int LAYOUT_HXZACTIVITYFORGETPSW = 8;

  private static final int LAYOUT_HXZACTIVITYLOCALMUSICLIST = 9;

  private static final int LAYOUT_HXZACTIVITYMEMBERMANAGER = 10;

  private static final int LAYOUT_HXZACTIVITYMYFAMILY = 11;

  private static final int LAYOUT_HXZACTIVITYSEARCHFAMILY = 12;

  private static final int LAYOUT_HXZACTIVITYSETTING = 13;

  private static final int LAYOUT_HXZACTIVITYSHOWACTIVITIES = 14;

  /**
   * Keys are R.layout resource ids and values are the LAYOUT_ constants above. The capacity of 14
   * equals the number of entries put below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(14);

  static {
    // Adding a layout needs four things: an entry here, a new constant, a switch case in
    // getDataBinder and a tag entry in InnerLayoutIdLookup. If one is missing, the two lookup
    // directions disagree.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_family_info_edit_hxz, LAYOUT_DIALOGFAMILYINFOEDITHXZ);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_av_room_game, LAYOUT_FRAGMENTAVROOMGAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_cp_room, LAYOUT_FRAGMENTCPROOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.hxz_activity_add_music_list, LAYOUT_HXZACTIVITYADDMUSICLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.hxz_activity_audiorecord, LAYOUT_HXZACTIVITYAUDIORECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.hxz_activity_family_detail, LAYOUT_HXZACTIVITYFAMILYDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.hxz_activity_family_msg, LAYOUT_HXZACTIVITYFAMILYMSG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.hxz_activity_forget_psw, LAYOUT_HXZACTIVITYFORGETPSW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.hxz_activity_local_music_list, LAYOUT_HXZACTIVITYLOCALMUSICLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.hxz_activity_member_manager, LAYOUT_HXZACTIVITYMEMBERMANAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.hxz_activity_my_family, LAYOUT_HXZACTIVITYMYFAMILY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.hxz_activity_search_family, LAYOUT_HXZACTIVITYSEARCHFAMILY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.hxz_activity_setting, LAYOUT_HXZACTIVITYSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.hxz_activity_show_activities, LAYOUT_HXZACTIVITYSHOWACTIVITIES);
  }

  /**
   * Builds the binding for a single inflated root view. Example: R.layout.fragment_cp_room maps to
   * 3, the tag must equal "layout/fragment_cp_room_0", and a FragmentCpRoomBindingImpl is
   * returned. A layout id absent from the table maps to 0 and yields null, meaning this mapper
   * does not handle it.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A handled layout whose root has no tag throws instead of returning null, since the tag
      // comparison below needs a value.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_DIALOGFAMILYINFOEDITHXZ: {
          // equals is called on the string literal, so a tag of any other type or text simply
          // fails the match and reaches the IllegalArgumentException.
          if ("layout/dialog_family_info_edit_hxz_0".equals(tag)) {
            return new DialogFamilyInfoEditHxzBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_family_info_edit_hxz is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAVROOMGAME: {
          if ("layout/fragment_av_room_game_0".equals(tag)) {
            return new FragmentAvRoomGameBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_av_room_game is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCPROOM: {
          if ("layout/fragment_cp_room_0".equals(tag)) {
            return new FragmentCpRoomBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cp_room is invalid. Received: " + tag);
        }
        case  LAYOUT_HXZACTIVITYADDMUSICLIST: {
          if ("layout/hxz_activity_add_music_list_0".equals(tag)) {
            return new HxzActivityAddMusicListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for hxz_activity_add_music_list is invalid. Received: " + tag);
        }
        case  LAYOUT_HXZACTIVITYAUDIORECORD: {
          if ("layout/hxz_activity_audiorecord_0".equals(tag)) {
            return new HxzActivityAudiorecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for hxz_activity_audiorecord is invalid. Received: " + tag);
        }
        case  LAYOUT_HXZACTIVITYFAMILYDETAIL: {
          if ("layout/hxz_activity_family_detail_0".equals(tag)) {
            return new HxzActivityFamilyDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for hxz_activity_family_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_HXZACTIVITYFAMILYMSG: {
          if ("layout/hxz_activity_family_msg_0".equals(tag)) {
            return new HxzActivityFamilyMsgBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for hxz_activity_family_msg is invalid. Received: " + tag);
        }
        case  LAYOUT_HXZACTIVITYFORGETPSW: {
          if ("layout/hxz_activity_forget_psw_0".equals(tag)) {
            return new HxzActivityForgetPswBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for hxz_activity_forget_psw is invalid. Received: " + tag);
        }
        case  LAYOUT_HXZACTIVITYLOCALMUSICLIST: {
          if ("layout/hxz_activity_local_music_list_0".equals(tag)) {
            return new HxzActivityLocalMusicListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for hxz_activity_local_music_list is invalid. Received: " + tag);
        }
        case  LAYOUT_HXZACTIVITYMEMBERMANAGER: {
          if ("layout/hxz_activity_member_manager_0".equals(tag)) {
            return new HxzActivityMemberManagerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for hxz_activity_member_manager is invalid. Received: " + tag);
        }
        case  LAYOUT_HXZACTIVITYMYFAMILY: {
          if ("layout/hxz_activity_my_family_0".equals(tag)) {
            return new HxzActivityMyFamilyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for hxz_activity_my_family is invalid. Received: " + tag);
        }
        case  LAYOUT_HXZACTIVITYSEARCHFAMILY: {
          if ("layout/hxz_activity_search_family_0".equals(tag)) {
            return new HxzActivitySearchFamilyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for hxz_activity_search_family is invalid. Received: " + tag);
        }
        case  LAYOUT_HXZACTIVITYSETTING: {
          if ("layout/hxz_activity_setting_0".equals(tag)) {
            return new HxzActivitySettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for hxz_activity_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_HXZACTIVITYSHOWACTIVITIES: {
          if ("layout/hxz_activity_show_activities_0".equals(tag)) {
            return new HxzActivityShowActivitiesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for hxz_activity_show_activities is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids missing from INTERNAL_LAYOUT_ID_LOOKUP, because every handled
    // case either returns or throws.
    return null;
  }

  /**
   * Version for layouts inflated into several root views. It returns null for a null or empty
   * array and for every id in the table, since it has no switch of binding cases. It throws only
   * when a handled layout's first view carries no tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse of getDataBinder's lookup: it turns a root tag string into its R.layout id. For
   * example, "layout/hxz_activity_setting_0" gives R.layout.hxz_activity_setting. A null or
   * unknown tag gives 0, the same "not found" value the sparse table uses.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The first read of InnerLayoutIdLookup triggers its class initialization, so the map is only
    // built if a tag lookup ever happens.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the variable name for an id; for example, 4 gives "viewModel". Ids other than 0 to 5
   * return null from SparseArray.get.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the mappers of the base adapters library and com.chad.library, so their layouts and
   * variable ids are resolved alongside this module's. New instances are created on each call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class filled on its first access. Id 0, "_all", is the data binding id meaning every
   * property, and the remaining names follow in id order.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(7);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "attachment");
      sKeys.put(2, "chatRoomMessage");
      sKeys.put(3, "isManager");
      sKeys.put(4, "viewModel");
      sKeys.put(5, "click");
    }
  }

  /**
   * Holder for the tag-to-layout map used by getLayoutId. Its keys must equal the strings
   * getDataBinder compares against, or a tag resolved here would be rejected there.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(14);

    static {
      sKeys.put("layout/dialog_family_info_edit_hxz_0", com.hm.yuanwei.R.layout.dialog_family_info_edit_hxz);
      sKeys.put("layout/fragment_av_room_game_0", com.hm.yuanwei.R.layout.fragment_av_room_game);
      sKeys.put("layout/fragment_cp_room_0", com.hm.yuanwei.R.layout.fragment_cp_room);
      sKeys.put("layout/hxz_activity_add_music_list_0", com.hm.yuanwei.R.layout.hxz_activity_add_music_list);
      sKeys.put("layout/hxz_activity_audiorecord_0", com.hm.yuanwei.R.layout.hxz_activity_audiorecord);
      sKeys.put("layout/hxz_activity_family_detail_0", com.hm.yuanwei.R.layout.hxz_activity_family_detail);
      sKeys.put("layout/hxz_activity_family_msg_0", com.hm.yuanwei.R.layout.hxz_activity_family_msg);
      sKeys.put("layout/hxz_activity_forget_psw_0", com.hm.yuanwei.R.layout.hxz_activity_forget_psw);
      sKeys.put("layout/hxz_activity_local_music_list_0", com.hm.yuanwei.R.layout.hxz_activity_local_music_list);
      sKeys.put("layout/hxz_activity_member_manager_0", com.hm.yuanwei.R.layout.hxz_activity_member_manager);
      sKeys.put("layout/hxz_activity_my_family_0", com.hm.yuanwei.R.layout.hxz_activity_my_family);
      sKeys.put("layout/hxz_activity_search_family_0", com.hm.yuanwei.R.layout.hxz_activity_search_family);
      sKeys.put("layout/hxz_activity_setting_0", com.hm.yuanwei.R.layout.hxz_activity_setting);
      sKeys.put("layout/hxz_activity_show_activities_0", com.hm.yuanwei.R.layout.hxz_activity_show_activities);
    }
  }
}
