/*
 * Every lookup goes to the ConfigCenter singleton, so both read the same values.
 */
package unnamed;

/**
 * ConfigCenter under another name.
 */
public class ConfigSwitch {
    public static final ConfigSwitch INSTANCE = new ConfigSwitch();

    public boolean getBoolean(String key, boolean def) {
        return ConfigCenter.INSTANCE.getBoolean(key, def);
    }
}
