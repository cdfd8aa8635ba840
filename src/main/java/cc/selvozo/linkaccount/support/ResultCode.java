/*
 * Defines the SDK's numeric result codes and turns them into messages. toErrorCode maps a few raw
 * codes to SDK codes, getErrorMessage looks up a Chinese text for each code, and buildResultJson
 * packs the code, its text and the caller's raw message into one JSON string.
 */
package cc.selvozo.linkaccount.support;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调用返回的错误码
 */
public class ResultCode {

    public static final int TIMEOUT_ERROR = -111;
    public static final int RESERVED_CODE_6666 = 6666;
    public static final int CODE_10000 = 10000;
    public static final int CODE_10001 = 10001;
    public static final int CODE_10002 = 10002;
    public static final int CODE_10003 = 10003;
    public static final int KEY_INVALID = 10004;
    public static final int CODE_10005 = 10005;
    public static final int TOKEN_FAILED = 10006;       // 一键登录Token失败
    public static final int CODE_10007 = 10007;
    public static final int CODE_10008 = 10008;
    public static final int CODE_10009 = 10009;
    public static final int CODE_10010 = 10010;
    public static final int CODE_10011 = 10011;
    public static final int SWITCHED_METHOD = 10012;   // 用户切换到其他方式
    public static final int METHOD_NOT_FOUND = 10013;   // 找不到对应方法
    public static final int CODE_10014 = 10014;
    public static final int SIM_NOT_READY = 10015;   // SIM卡未安装或未就绪
    public static final int COLOR_CONFLICT = 10016;    // 关键信息颜色不可与背景色一致
    public static final int WIFI_UNSUPPORTED = 10017;  // wifi网络无法使用一键登录
    public static final int CODE_10018 = 10018;
    public static final int MOBILE_DATA_OFF = 10019;   // 移动网络开关未开启

    public static final int NON_USER_ERROR = 9001;     // 非用户级别的异常信息


    /**
     * 构建 resultJsonStr
     */
    public static String buildResultJson(int code, String originMsg) {
        // Codes with no text, including RESERVED_CODE_6666 and any code not listed, give an empty
        // errorMsg.
        String msg = getErrorMessage(code);
        JSONObject json = new JSONObject();
        try {
            json.put("resultCode", code);
            json.put("errorMsg", msg);
            // In org.json, putting a null value removes the key, so a null originMsg leaves the
            // field out. For example, 10015 with "x" gives resultCode 10015, errorMsg
            // "SIM卡未安装或未就绪" and originMsg "x".
            json.put("originMsg", originMsg); // 原始信息补充
        } catch (JSONException e) {
            // The exception is only printed; the object built so far is still serialised and
            // returned.
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * 这里只根据特定的错误码进行转换
     *
     * @return sdk对应的错误
     */
    public static int toErrorCode(int code) {
        // Only 0, 1 and 2 are mapped, to 10005, 10006 and 10007; every other input, including
        // negative values, becomes the generic 10000.
        switch (code) {
            case 0:
                return ResultCode.CODE_10005;
            case 1:
                return ResultCode.TOKEN_FAILED;
            case 2:
                return ResultCode.CODE_10007;
            default:
                return ResultCode.CODE_10000;
        }
    }

    public static String getErrorMessage(int code) {
        // Many codes map to the same empty text as the default case, so callers cannot tell them
        // apart by message alone.
        switch (code) {
            case CODE_10000:
                return "";
            case CODE_10001:
                return "";
            case CODE_10002:
                return "";
            case CODE_10003:
                return "";
            case CODE_10005:
                return "";
            case TOKEN_FAILED:
                return "一键登录Token失败";
            case CODE_10007:
                return "";
            case CODE_10008:
                return "";
            case CODE_10009:
                return "";
            case CODE_10010:
                return "";
            case CODE_10011:
                return "";
            case SWITCHED_METHOD:
                return "用户切换到其他方式";
            case METHOD_NOT_FOUND:
                return "未找到相应方法";
            case CODE_10014:
                return "";
            case SIM_NOT_READY:
                return "SIM卡未安装或未就绪";
            case COLOR_CONFLICT:
                return "关键信息颜色不可与背景色一致";
            case WIFI_UNSUPPORTED:
                return "Wifi网络无法使用一键登录功能";
            case MOBILE_DATA_OFF:
                return "移动网络开关未开启";
            case CODE_10018:
                return "";
            case NON_USER_ERROR:
                return "非用户级异常信息";
            case KEY_INVALID:
                return "Vendor Key无效";
            // The only negative code, and one of the few codes with a message.
            case TIMEOUT_ERROR:
                return "请求服务器超时,请检查您的网络状况";
            default:
                return "";
        }
    }
}
