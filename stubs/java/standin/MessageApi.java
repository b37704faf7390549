// Stand-in for the app's back-end: conversations and messages with read state, and the badge
// count (routes C31-C34, C37), plus the control route through which a pro sends a message.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.StandInServer.Fail;
import static standin.StandInServer.Req;
import static standin.StandInServer.hc;
import static standin.StandInServer.obj;
import static standin.StandInServer.route;

final class MessageApi {

    private MessageApi() {
    }

    static void register() {
        String prefix = "/api/(users|pros)/messaging/";
        route("GET", prefix + "all_conversations_timezone", (r, m) -> previews(me(r, m.group(1))));
        route("GET", prefix + "conversation_timezone", (r, m) -> conversation(me(r, m.group(1)),
                r.required("their_participant_uuid", "The participant")));
        route("POST", prefix + "send_timezone", (r, m) -> send(me(r, m.group(1)), r));
        route("POST", prefix + "mark_read/(\\d+)", (r, m) -> {
            Object me = me(r, m.group(1));
            for (Store.Message msg : Store.messages) {
                if (String.valueOf(msg.id).equals(m.group(2)) && msg.recipientUuid.equals(uuid(me))) {
                    msg.read = true;
                    return new JsonObject();
                }
            }
            throw new Fail(404, "There is no message " + m.group(2) + " to you.");
        });
        route("GET", "/api/(users|pros)/badge_count", (r, m) -> {
            Object me = me(r, m.group(1));
            int unread = 0;
            for (Store.Message msg : Store.messages) {
                if (!msg.read && msg.recipientUuid.equals(uuid(me))) {
                    unread++;
                }
            }
            return obj("messages", unread);
        });
        // Control route: the pro sends a message (e.g. a reply) to a participant uuid.
        route("POST", "/standin/pros/(\\d+)/messages", (r, m) -> send(CatalogApi.pro(Integer.valueOf(m.group(1))), r));
    }

    /** The caller: a user on the users prefix, a pro on the pros prefix. */
    private static Object me(Req r, String prefix) {
        return prefix.equals("users") ? Store.user(r) : Store.pro(r);
    }

    private static String uuid(Object party) {
        return party instanceof Store.User ? ((Store.User) party).uuid : ((Store.Pro) party).uuid;
    }

    private static ZoneId zone(Object party) {
        return party instanceof Store.User ? ((Store.User) party).zone() : ((Store.Pro) party).zone();
    }

    static Object party(String uuid) {
        for (Store.User u : Store.users.values()) {
            if (u.uuid.equals(uuid)) {
                return u;
            }
        }
        for (Store.Pro p : Store.pros.values()) {
            if (p.uuid.equals(uuid)) {
                return p;
            }
        }
        throw new Fail(404, "There is no participant " + uuid + ".");
    }

    /** The "their_" fields of a conversation partner. */
    private static JsonObject their(Object party) {
        if (party instanceof Store.Pro) {
            Store.Pro p = (Store.Pro) party;
            return obj("their_first_name", p.firstName, "their_last_name", p.lastName, "their_display_name", p.fullName(),
                    "their_dranelio_id", p.id, "their_additional_info", p.str("company"), "their_participant_uuid", p.uuid,
                    "their_avatar_url", Store.image("pro_" + p.id), "their_mobile_number", p.mobileNumber,
                    "can_call_participant", true);
        }
        Store.User u = (Store.User) party;
        return obj("their_first_name", u.firstName, "their_last_name", u.lastName, "their_display_name", u.fullName(),
                "their_dranelio_id", u.id, "their_additional_info", u.addresses.isEmpty() ? null : u.addresses.get(0).oneLine(),
                "their_participant_uuid", u.uuid, "their_avatar_url", Store.image("user_" + u.id),
                "their_mobile_number", u.mobileNumber, "can_call_participant", u.mobileNumber != null);
    }

    private static JsonObject previews(Object me) {
        String mine = uuid(me);
        Map<String, Store.Message> last = new LinkedHashMap<>();
        Map<String, Boolean> unread = new LinkedHashMap<>();
        for (Store.Message msg : Store.messages) {
            if (msg.senderUuid.equals(mine) || msg.recipientUuid.equals(mine)) {
                String other = msg.senderUuid.equals(mine) ? msg.recipientUuid : msg.senderUuid;
                last.remove(other);
                last.put(other, msg);
                unread.merge(other, !msg.read && msg.recipientUuid.equals(mine), Boolean::logicalOr);
            }
        }
        List<JsonObject> conversations = new ArrayList<>();
        for (Map.Entry<String, Store.Message> e : last.entrySet()) {
            JsonObject preview = their(party(e.getKey()));
            Store.Message msg = e.getValue();
            preview.addProperty("snippet", "text/plain".equals(msg.mimeType) ? msg.body : "Photo");
            preview.add("snippet_when", hc(msg.when, zone(me).getId()));
            preview.addProperty("read_status", unread.get(e.getKey()) ? "unread" : "read");
            conversations.add(0, preview);
        }
        return obj("conversations", StandInServer.arr(conversations));
    }

    private static JsonObject conversation(Object me, String theirUuid) {
        JsonObject result = their(party(theirUuid));
        JsonArray messages = new JsonArray();
        for (Store.Message msg : Store.messages) {
            if ((msg.senderUuid.equals(uuid(me)) && msg.recipientUuid.equals(theirUuid))
                    || (msg.senderUuid.equals(theirUuid) && msg.recipientUuid.equals(uuid(me)))) {
                messages.add(msg.json(uuid(me), zone(me)));
            }
        }
        result.add("messages", messages);
        return result;
    }

    private static JsonObject send(Object me, Req r) {
        String body = r.required("body", "The message");
        String to = r.required("recipient_uuid", "The recipient");
        Object recipient = party(to);
        if (recipient.getClass() == me.getClass()) {
            throw new Fail(422, "Messages go between a customer and a pro.");
        }
        String mime = r.str("mime_type") == null ? "text/plain" : r.str("mime_type");
        Store.Message msg = new Store.Message();
        msg.senderUuid = uuid(me);
        msg.recipientUuid = to;
        msg.mimeType = mime;
        // An image comes as base64; it is kept as a data URI the app can show.
        msg.body = mime.equals("text/plain") ? body : "data:image/jpeg;base64," + body;
        Store.messages.add(msg);
        return msg.json(uuid(me), zone(me));
    }
}
