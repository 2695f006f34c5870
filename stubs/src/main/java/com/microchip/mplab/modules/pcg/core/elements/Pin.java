// Stand-in for the configurator host: a device pin that carries one function of a peripheral.
package com.microchip.mplab.modules.pcg.core.elements;

public class Pin
{
    public static final int OUTPUT = 0;
    public static final int INPUT = 1;

    private final String name;
    private final String function;
    private String customName;
    private int direction = INPUT;
    private boolean digital;
    private boolean startingValue;
    private boolean wpuEnable;

    public Pin(String name, String function)
    {
        this.name = name;
        this.function = function;
    }

    public String getNameInUsingModule()
    {
        return function;
    }

    public void setCustomName(String customName)
    {
        this.customName = customName;
    }

    public void setDirection(int direction)
    {
        this.direction = direction;
    }

    public void setDigital(boolean digital)
    {
        this.digital = digital;
    }

    public void setStartingValue(boolean startingValue)
    {
        this.startingValue = startingValue;
    }

    public void setWpuEnable(boolean wpuEnable)
    {
        this.wpuEnable = wpuEnable;
    }

    @Override
    public String toString()
    {
        return name + " (" + function + ")";
    }
}
