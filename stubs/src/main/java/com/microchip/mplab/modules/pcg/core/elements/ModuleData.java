// Stand-in for the configurator host: a peripheral's registers as the device defines them.
package com.microchip.mplab.modules.pcg.core.elements;

import java.util.Iterator;
import java.util.List;

public class ModuleData
{
    private final List<Register> registers;

    public ModuleData(Register... registers)
    {
        this.registers = List.of(registers);
    }

    public Iterator<Register> getRegistersIterator()
    {
        return registers.iterator();
    }

    public Setting getSettingByAlias(String alias)
    {
        for (Register register : registers)
        {
            Setting setting = register.getSetting(alias);
            if (setting != null)
            {
                return setting;
            }
        }
        return null;
    }
}
