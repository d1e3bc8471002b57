/*
 * Callback that receives indexed string values, optionally typed, plus named flag arrays, byte
 * data and a name.
 */
package RenneRix;

public interface ValueSink {
    void setValue(int index, String value);
    void setValueWithType(int index, String value, String type);
    void setFlags(String name, boolean[] flags);

    void setBytes(byte[] data, String name, String type, String format, boolean[] flags);

    void setName(String name);
}
