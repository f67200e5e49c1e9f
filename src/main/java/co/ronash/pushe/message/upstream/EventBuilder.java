/*
 * Collects the fields of a notification response through chained setters, in any order, then build
 * writes them into a fresh Pack; fields left unset are passed to the Pack as null.
 */
package co.ronash.pushe.message.upstream;

import co.ronash.pushe.notification.Pack;

/**
 * A user's response to a notification ("clicked" or "dismissed"), with the button id if a button
 * was clicked.
 */
public class EventBuilder {
    private String messageId;
    private String originalMessageId;
    private String responseAction;
    /**
     * Boxed so that null can stand for no button having been clicked.
     */
    private Integer buttonId;

    public EventBuilder setMessageId(String messageId) {
        this.messageId = messageId;
        return this;
    }

    public EventBuilder setOriginalMessageId(String originalMessageId) {
        this.originalMessageId = originalMessageId;
        return this;
    }

    public EventBuilder setResponseAction(String responseAction) {
        this.responseAction = responseAction;
        return this;
    }

    public EventBuilder setButtonId(Integer buttonId) {
        this.buttonId = buttonId;
        return this;
    }

    public Pack build() {
        Pack pack = new Pack();
        pack.putString("message_id", messageId);
        pack.putString("orig_msg_id", originalMessageId);
        pack.putString("response_action", responseAction);
        // btn_id is written only when a button id was set, so a plain click or a dismissal carries
        // no button key.
        if (buttonId != null) {
            pack.putInt("btn_id", buttonId);
        }
        return pack;
    }
}
