// Stand-in for the app's API servers: JSON <-> api.* protobuf messages (proto3 JSON names) for the local server.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.protobuf.Descriptors;
import com.google.protobuf.Message;

import java.util.List;
import java.util.Map;

/**
 * Builds a message from a JSON object (JSON or field names, enums by name or number) and prints one
 * back as JSON; the local server checks its data and answers with it.
 */
public class ProtoJson {

    public static <B extends Message.Builder> B merge(JsonObject json, B builder) {
        // Keys that match no field are simply never read, whereas protobuf's JsonFormat parser
        // rejects unknown fields by default.
        for (Descriptors.FieldDescriptor field : builder.getDescriptorForType().getFields()) {
            JsonElement value = json.has(field.getJsonName()) ? json.get(field.getJsonName()) : json.get(field.getName());
            if (value == null || value.isJsonNull()) {
                continue;
            }
            if (field.isMapField()) {
                for (Map.Entry<String, JsonElement> e : value.getAsJsonObject().entrySet()) {
                    Message.Builder entry = builder.newBuilderForField(field);
                    Descriptors.FieldDescriptor valueField = field.getMessageType().findFieldByName("value");
                    entry.setField(field.getMessageType().findFieldByName("key"), e.getKey());
                    entry.setField(valueField, value(valueField, e.getValue(), entry));
                    builder.addRepeatedField(field, entry.build());
                }
            } else if (field.isRepeated()) {
                for (JsonElement item : value.getAsJsonArray()) {
                    builder.addRepeatedField(field, value(field, item, builder));
                }
            } else {
                builder.setField(field, value(field, value, builder));
            }
        }
        return builder;
    }

    static Object value(Descriptors.FieldDescriptor field, JsonElement v, Message.Builder parent) {
        switch (field.getJavaType()) {
            case INT: return v.getAsInt();
            case LONG: return v.getAsLong();
            case FLOAT: return v.getAsFloat();
            case DOUBLE: return v.getAsDouble();
            case BOOLEAN: return v.getAsBoolean();
            case STRING: return v.getAsString();
            case ENUM:
                Descriptors.EnumValueDescriptor e = field.getEnumType().findValueByName(v.getAsString());
                if (e == null) {
                    e = field.getEnumType().findValueByNumber(v.getAsInt());
                }
                if (e == null) {
                    throw new IllegalArgumentException("no " + field.getEnumType().getName() + " " + v);
                }
                return e;
            case MESSAGE: return merge(v.getAsJsonObject(), parent.newBuilderForField(field)).build();
            // Bytes fields end here and are refused, while the proto3 JSON mapping carries them as
            // base64 strings.
            default: throw new IllegalArgumentException("unsupported field " + field.getFullName());
        }
    }

    /**
     * The set fields of a message as JSON (enums by name).
     */
    public static JsonObject print(Message message) {
        JsonObject json = new JsonObject();
        for (Map.Entry<Descriptors.FieldDescriptor, Object> e : message.getAllFields().entrySet()) {
            Descriptors.FieldDescriptor field = e.getKey();
            if (field.isMapField()) {
                JsonObject map = new JsonObject();
                for (Object o : (List<?>) e.getValue()) {
                    Message entry = (Message) o;
                    Descriptors.FieldDescriptor valueField = entry.getDescriptorForType().findFieldByName("value");
                    map.add(String.valueOf(entry.getField(entry.getDescriptorForType().findFieldByName("key"))),
                            element(valueField, entry.getField(valueField)));
                }
                json.add(field.getJsonName(), map);
            } else if (field.isRepeated()) {
                JsonArray array = new JsonArray();
                for (Object o : (List<?>) e.getValue()) {
                    array.add(element(field, o));
                }
                json.add(field.getJsonName(), array);
            } else {
                json.add(field.getJsonName(), element(field, e.getValue()));
            }
        }
        return json;
    }

    static JsonElement element(Descriptors.FieldDescriptor field, Object value) {
        switch (field.getJavaType()) {
            case ENUM: return new JsonPrimitive(((Descriptors.EnumValueDescriptor) value).getName());
            case MESSAGE: return print((Message) value);
            case BOOLEAN: return new JsonPrimitive((Boolean) value);
            case STRING: return new JsonPrimitive((String) value);
            // 64-bit integers are printed as JSON numbers, unlike the proto3 JSON mapping, which
            // writes them as strings.
            default: return new JsonPrimitive((Number) value);
        }
    }
}
