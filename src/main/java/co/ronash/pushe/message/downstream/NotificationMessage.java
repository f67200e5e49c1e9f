package co.ronash.pushe.message.downstream;

import android.graphics.Color;

import co.ronash.pushe.action.ActionType;
import co.ronash.pushe.action.NotificationAction;
import co.ronash.pushe.message.inbound.MessageResponse;
import co.ronash.pushe.message.inbound.MessageType;
import co.ronash.pushe.notification.ListPack;
import co.ronash.pushe.notification.Pack;

import java.util.ArrayList;
import java.util.List;

/**
 * A notification to show, read from its payload (the keys are in each getter). The payload is
 * also its stored form.
 */
public class NotificationMessage extends MessageResponse {

    public NotificationMessage(Pack data) {
        super(data);
        // The time shown is the time the message arrived; a rebuild keeps it.
        if (!data.containsKey("when")) {
            data.putLong("when", System.currentTimeMillis());
        }
    }

    /** The action's pack as its ActionType makes it; none or an unknown type opens the app. */
    static NotificationAction actionOf(Pack action) {
        ActionType type = action == null ? null : ActionType.fromString(action.getString("action_type"));
        if (type == null) {
            return ActionType.OPEN_APP.getFactory().create(new Pack());
        }
        return type.getFactory().create(action);
    }

    public Pack toPack() {
        Pack pack = new Pack(getData());
        pack.putString("type", String.valueOf(MessageType.NOTIFICATION.code()));
        pack.putString("message_id", getMessageId());
        return pack;
    }

    /** A rebuild after a failed image download shows the notification without pictures. */
    public void retryImage() {
        getData().remove("big_icon");
        getData().remove("big_image");
        getData().remove("large_icon");
        getData().remove("large_image");
    }

    public String getOrigMsgId() {
        return getMessageId();
    }

    public NotificationAction getClickAction() {
        return actionOf(getData().getPack("action"));
    }

    public String getTitle() {
        return getData().getString("title");
    }

    public String getContent() {
        return getData().getString("content");
    }

    public String getSubText() {
        return getData().getString("subtext");
    }

    public String getSummary() {
        return getData().getString("summary");
    }

    public String getBigTitle() {
        return getData().getString("big_title");
    }

    public String getBigSummary() {
        return getData().getString("big_summary");
    }

    /** Background picture of the custom layout. */
    public String getBigIconUrl() {
        return getData().getString("big_icon");
    }

    public String getBigImageUrl() {
        return getData().getString("big_image");
    }

    /** The big picture style's large icon. */
    public String getLargeIconUrl() {
        return getData().getString("large_icon");
    }

    /** The notification's large icon. */
    public String getLargeImageUrl() {
        return getData().getString("large_image");
    }

    public boolean isPusheIcon() {
        return getData().getBoolean("pushe_icon", false);
    }

    public String getSmallIconName() {
        return getData().getString("icon");
    }

    /** "led_color" as a color string such as "#ff00ff00"; 0 (no light) when absent. */
    public int getLedColor() {
        String color = getData().getString("led_color");
        return color == null ? 0 : Color.parseColor(color);
    }

    public int getLedOnMs() {
        return getData().getInt("led_on", 0);
    }

    public int getLedOffMs() {
        return getData().getInt("led_off", 0);
    }

    public String getSound() {
        return getData().getString("sound");
    }

    public long getWhen() {
        return getData().getLong("when");
    }

    public String getGroupKey() {
        return getData().getString("group");
    }

    public List<NotificationButton> getButtons() {
        ListPack list = getData().getListPack("buttons");
        if (list == null) {
            return null;
        }
        List<NotificationButton> buttons = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            buttons.add(new NotificationButton(list.get(i)));
        }
        return buttons;
    }
}
