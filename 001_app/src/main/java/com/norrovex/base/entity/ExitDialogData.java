package com.norrovex.base.entity;

/**
 * Button texts of a confirm/exit dialog, bound to its layout.
 */
public class ExitDialogData extends BaseData {

    private final String sureContent;
    private final String cancleContent;

    public ExitDialogData(String sureContent, String cancleContent) {
        this.sureContent = sureContent;
        this.cancleContent = cancleContent;
    }

    public String getSureContent() {
        return sureContent;
    }

    public String getCancleContent() {
        return cancleContent;
    }
}
