// Stand-in for the configurator host: a bit field of a device register and the aliases of its options.
package com.microchip.mplab.modules.pcg.core.elements;

import java.util.List;

public class Setting
{
    private final String name;
    private final int position;
    private final int mask;
    private final List<String> options;

    // The option at index n stands for the bit value n.
    public Setting(String name, int position, int width, String... options)
    {
        this.name = name;
        this.position = position;
        this.mask = (1 << width) - 1;
        this.options = List.of(options);
    }

    public String getName()
    {
        return name;
    }

    public List<String> getOptions()
    {
        return options;
    }

    // The option that this field holds in a register value.
    public String optionOf(int registerValue)
    {
        int bits = (registerValue >> position) & mask;
        return (bits < options.size()) ? options.get(bits) : null;
    }

    // The register value with this field set to the option.
    public int apply(int registerValue, String option)
    {
        int bits = options.indexOf(option);
        if (bits < 0)
        {
            throw new IllegalArgumentException(name + " has no option " + option);
        }
        return (registerValue & ~(mask << position)) | (bits << position);
    }
}
