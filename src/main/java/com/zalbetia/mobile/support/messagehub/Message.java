/*
 * Each constant pairs a name with the exact topic text that getMessage() returns for the bridge.
 */
package com.zalbetia.mobile.support.messagehub;

/**
 * The topics that the native side and the page exchange through the {@link MessageHub}. The
 * topic string is the lower camel case form of the name (HIDE_LOADING is "hideLoading").
 */
public enum Message {
    /**
     * The declaration order sets ordinal() and values() order but has no effect on the topic
     * strings.
     */
    REQUEST_LOGIN("requestLogin"),
    INFINITE_SCROLL("infiniteScroll"),
    SAVE_STATE("saveState"),
    RESUME("resume"),
    MAPI_LOGIN("mapiLogin"),
    MAPI_EXEC("mapiExec"),
    NAVIGATE("navigate"),
    SET_TITLE("setTitle"),
    SHOW_LOADING("showLoading"),
    HIDE_LOADING("hideLoading"),
    WRITE("write"),
    READ("read"),
    READ_MANY("readMany"),
    CLEAR("clear"),
    REQUEST_MENU_ITEM("requestMenuItem"),
    REQUEST_SOFT_KEYBOARD("requestSoftKeyboard"),
    ENABLE_MENU_ITEM("enableMenuItem"),
    CLEAR_MENU("clearMenu"),
    UPDATE_ACTION_ITEM("updateActionItem"),
    LOG_BREADCRUMB("logBreadcrumb"),
    LOG_USER_EVENT("logUserEvent"),
    LOG_VISIT("logVisit"),
    GO_BACK("goBack"),
    TOAST("toast"),
    PLACE_CALL("placeCall"),
    ASK_OPTIONS("askOptions"),
    UNSUPPORTED_API("unsupportedApi"),
    CLEAR_NOTIFICATIONS("clearNotifications"),
    GET_MODULE_DATA("getModuleData"),
    REQUEST_SAVE_STATE("requestSaveState"),
    VIEW_LOADED("viewLoaded"),
    REQUEST_CURRENT_FILTER_DATA("requestCurrentFilterData"),
    FILTER_CHANGED("filterChanged"),
    UPDATE_LIST("updateList"),
    SEND_RICH_EMAIL("sendRichEmail"),
    MARK_UNREAD("markUnread");

    /**
     * getMessage() returns this string, not name(), so renaming a constant leaves its topic text
     * unchanged.
     */
    private final String message;

    Message(String message) {
        this.message = message;
    }

    /**
     * For example, MAPI_EXEC.getMessage() returns "mapiExec".
     */
    public String getMessage() {
        return message;
    }
}
