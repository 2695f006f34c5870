// Stand-in for the configurator host: one named set of register values that the generated code writes.
package com.microchip.mplab.modules.pcg.core.elements;

import java.util.ArrayList;
import java.util.List;

public class Initializer
{
    private String name;
    private String comment = "";
    private final List<Register> registers = new ArrayList<>();

    public Initializer(String name)
    {
        this.name = name;
    }

    public static String getInitializerUniqueName(String name, List<Initializer> initializers)
    {
        List<String> names = initializers.stream().map(Initializer::getName).toList();
        String unique = name;
        for (int i = 1; names.contains(unique); i++)
        {
            unique = name + i;
        }
        return unique;
    }

    public void add(Register register)
    {
        registers.add(register);
    }

    public List<Register> getRegisters()
    {
        return registers;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getComment()
    {
        return comment;
    }

    public void setComment(String comment)
    {
        this.comment = comment;
    }

    public String getOptionByAlias(String alias)
    {
        Register register = registerOf(alias);
        return register.getSetting(alias).optionOf(register.getValue());
    }

    public void setOptionByAlias(String alias, String option)
    {
        Register register = registerOf(alias);
        register.setValue(register.getSetting(alias).apply(register.getValue(), option));
    }

    // A setting's name and its alias are the same identifier here.
    public void setOption(String setting, String option)
    {
        setOptionByAlias(setting, option);
    }

    private Register registerOf(String alias)
    {
        for (Register register : registers)
        {
            if (register.getSetting(alias) != null)
            {
                return register;
            }
        }
        throw new IllegalArgumentException("No setting " + alias);
    }
}
