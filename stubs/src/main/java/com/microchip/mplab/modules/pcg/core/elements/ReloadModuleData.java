// Stand-in for the configurator host: a mode's saved configuration, read back from its properties file.
package com.microchip.mplab.modules.pcg.core.elements;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

public class ReloadModuleData
{
    private final List<ReloadedInitializer> initializers = new ArrayList<>();

    public ReloadModuleData(File file) throws IOException
    {
        Properties properties = new Properties();
        try (Reader reader = new FileReader(file))
        {
            properties.load(reader);
        }
        for (int i = 0; properties.containsKey("initializer." + i + ".name"); i++)
        {
            initializers.add(new ReloadedInitializer(properties, "initializer." + i + "."));
        }
    }

    public Iterator<ReloadedInitializer> getInitializersIterator()
    {
        return initializers.iterator();
    }

    public static class ReloadedInitializer
    {
        private final String name;
        private final String comment;
        private final Map<String, String> settings = new TreeMap<>();

        private ReloadedInitializer(Properties properties, String prefix)
        {
            name = properties.getProperty(prefix + "name");
            comment = properties.getProperty(prefix + "comment", "");
            for (String key : properties.stringPropertyNames())
            {
                if (key.startsWith(prefix + "setting."))
                {
                    settings.put(key.substring((prefix + "setting.").length()), properties.getProperty(key));
                }
            }
        }

        public String getName()
        {
            return name;
        }

        public String getComment()
        {
            return comment;
        }

        public Iterator<String> getSettings()
        {
            return settings.keySet().iterator();
        }

        public String getOption(String setting)
        {
            return settings.get(setting);
        }
    }
}
