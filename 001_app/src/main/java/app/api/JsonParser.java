/*
 * Converts a UTF-8 JSON byte array into a protobuf message by walking the message's descriptor
 * rather than the JSON. parse makes an empty builder through the class's static newBuilder, then
 * merge fills it field by field. toValue turns one JSON value into the field's Java value, calling
 * merge again for nested messages, so the two recurse as deep as the JSON nests. A value that
 * cannot be resolved comes back null and is dropped, leaving the field at its default.
 */
package app.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.protobuf.Descriptors;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Turns the server's JSON answers into api.* protobuf messages (proto3 JSON names or field names;
 * unknown fields are skipped).
 */
public class JsonParser {

    /**
     * clazz must be a generated message class with a static newBuilder, and the JSON root must be
     * an object.
     */
    public static <T extends Message> T parse(Class<T> clazz, byte[] json) throws InvalidProtocolBufferException {
        try {
            Message.Builder builder = (Message.Builder) clazz.getMethod("newBuilder").invoke(null);
            JsonElement root = com.google.gson.JsonParser.parseString(new String(json, StandardCharsets.UTF_8));
            merge(root.getAsJsonObject(), builder);
            return clazz.cast(builder.build());
        } catch (Exception e) {
            throw new InvalidProtocolBufferException(e.toString());
        }
    }

    public static void merge(JsonObject json, Message.Builder builder) {
        for (Descriptors.FieldDescriptor field : builder.getDescriptorForType().getFields()) {
            // The JSON name wins over the proto name, so a field user_type is found under
            // "userType", else "user_type".
            JsonElement value = json.get(field.getJsonName());
            if (value == null) {
                value = json.get(field.getName());
            }
            // An absent or JSON null value keeps the builder's default.
            if (value == null || value.isJsonNull()) {
                continue;
            }
            if (field.isMapField()) {
                Descriptors.Descriptor entryType = field.getMessageType();
                for (Map.Entry<String, JsonElement> e : value.getAsJsonObject().entrySet()) {
                    Message.Builder entry = builder.newBuilderForField(field);
                    // The key is set from the JSON object key, which is always a string.
                    entry.setField(entryType.findFieldByName("key"), e.getKey());
                    Descriptors.FieldDescriptor valueField = entryType.findFieldByName("value");
                    // The entry is passed as parent so a message-typed map value gets its builder
                    // from the entry type.
                    Object entryValue = toValue(valueField, e.getValue(), entry);
                    if (entryValue == null) {
                        continue;
                    }
                    entry.setField(valueField, entryValue);
                    builder.addRepeatedField(field, entry.build());
                }
            } else if (field.isRepeated()) {
                JsonArray array = value.getAsJsonArray();
                for (JsonElement item : array) {
                    // Null items, such as unknown enums, are skipped, so the list can be shorter
                    // than the JSON array.
                    Object element = toValue(field, item, builder);
                    if (element != null) {
                        builder.addRepeatedField(field, element);
                    }
                }
            } else {
                Object single = toValue(field, value, builder);
                if (single != null) {
                    builder.setField(field, single);
                }
            }
        }
    }

    public static Object toValue(Descriptors.FieldDescriptor field, JsonElement value, Message.Builder parent) {
        switch (field.getJavaType()) {
            case INT:
                // Gson accepts a number or a numeric string here; any other shape throws and fails
                // the whole parse.
                return value.getAsInt();
            case LONG:
                return value.getAsLong();
            case FLOAT:
                return value.getAsFloat();
            case DOUBLE:
                return value.getAsDouble();
            case BOOLEAN:
                return value.getAsBoolean();
            case STRING:
                return value.getAsString();
            case ENUM:
                Descriptors.EnumDescriptor type = field.getEnumType();
                String text = value.getAsString();
                // The name is tried first, then the number: "2" matches no name, so it resolves to
                // the value numbered 2. An unmatched name or number gives null.
                Descriptors.EnumValueDescriptor byName = type.findValueByName(text);
                if (byName == null) {
                    try {
                        byName = type.findValueByNumber(Integer.parseInt(text));
                    } catch (NumberFormatException ignored) {
                        // unknown enum name; skipped by the caller
                    }
                }
                return byName;
            case MESSAGE:
                Message.Builder child = parent.newBuilderForField(field);
                merge(value.getAsJsonObject(), child);
                return child.build();
            default:
                // Other Java types, such as bytes, are rejected, which fails the parse.
                throw new IllegalArgumentException("unsupported field " + field.getFullName());
        }
    }
}
