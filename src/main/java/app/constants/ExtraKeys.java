/*
 * Holds shared constants only: string keys that mostly begin with "extra_", two digit strings and
 * integer codes. The class has no state or methods, so callers read each member directly.
 */
package app.constants;

public class ExtraKeys
{
    public static final String extraId = "extra_id";
    public static final String extraGroupId = "extra_group_id";
    public static final String extraData = "extra_data";
    public static final String extraUserId = "extra_user_id";
    public static final String extraTxCode = "extra_tx_code";
    public static final String extraTxGroupCode = "extra_tx_group_code";
    public static final String extraTitle = "extra_title";
    public static final String extraTypeInt = "extra_type_int";
    public static final String extraCustomMessage = "extra_custom_message";
    public static final String extraApplyMessage = "extra_apply_message";
    public static final String extraApplyFragmentState = "extra_apply_fragment_state";
    /**
     * typeOne and typeTwo are digit values, not keys like the "extra_" strings around them.
     */
    public static final String typeOne = "1";
    public static final String typeTwo = "2";
    public static final String extraCodedContent = "extra_coded_content";
    public static final String extraCodedBitmap = "extra_coded_bitmap";
    public static final String extraCodedResult = "extra_coded_result";
    public static final String extraCodedType = "extra_coded_type";

    /**
     * Each name gives the decimal value of its hex literal. For example, 0x0101 is 1×256+1 = 257
     * and 0x0203 is 2×256+3 = 515. The codes fall in two runs: 0x0101 to 0x0104, and 0x0203 to
     * 0x0207.
     */
    public static final int code257 = 0x0101;
    public static final int code258 = 0x0102;
    public static final int code259 = 0x0103;
    public static final int code260 = 0x0104;
    public static final int code515 = 0x0203;
    public static final int code516 = 0x0204;
    public static final int code517 = 0x0205;
    public static final int code518 = 0x0206;
    public static final int code519 = 0x0207;
}
