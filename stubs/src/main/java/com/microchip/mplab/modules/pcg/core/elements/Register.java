// Stand-in for the configurator host: a device register, its settings and its value.
package com.microchip.mplab.modules.pcg.core.elements;

import java.util.List;

public class Register
{
    private final String name;
    private final int resetValue;
    private final List<Setting> settings;
    private int value;

    public Register(String name, int resetValue, Setting... settings)
    {
        this(name, resetValue, List.of(settings));
    }

    private Register(String name, int resetValue, List<Setting> settings)
    {
        this.name = name;
        this.resetValue = resetValue;
        this.settings = settings;
        this.value = resetValue;
    }

    // A fresh copy at the reset value, so that no two initializers share a value.
    public Register getRegisterInterface()
    {
        return new Register(name, resetValue, settings);
    }

    public String getName()
    {
        return name;
    }

    public List<Setting> getSettings()
    {
        return settings;
    }

    public Setting getSetting(String alias)
    {
        for (Setting setting : settings)
        {
            if (setting.getName().equals(alias))
            {
                return setting;
            }
        }
        return null;
    }

    public int getValue()
    {
        return value;
    }

    public void setValue(int value)
    {
        this.value = value;
    }
}
