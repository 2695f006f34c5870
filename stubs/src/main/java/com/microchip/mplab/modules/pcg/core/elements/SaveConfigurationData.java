// Stand-in for the configurator host: what a mode saves with the project, written as a properties file.
package com.microchip.mplab.modules.pcg.core.elements;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.List;
import java.util.Properties;

public class SaveConfigurationData
{
    private final Properties properties = new Properties();

    public SaveConfigurationData(List<Initializer> initializers)
    {
        for (int i = 0; i < initializers.size(); i++)
        {
            Initializer init = initializers.get(i);
            String prefix = "initializer." + i + ".";
            properties.setProperty(prefix + "name", init.getName());
            properties.setProperty(prefix + "comment", init.getComment());
            for (Register register : init.getRegisters())
            {
                for (Setting setting : register.getSettings())
                {
                    properties.setProperty(prefix + "setting." + setting.getName(), setting.optionOf(register.getValue()));
                }
            }
        }
    }

    public void setSaveProperty(String key, String value)
    {
        properties.setProperty(key, value);
    }

    public void store(File file) throws IOException
    {
        try (Writer writer = new FileWriter(file))
        {
            properties.store(writer, "DSM configuration");
        }
    }
}
