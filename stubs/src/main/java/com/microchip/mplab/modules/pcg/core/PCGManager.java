// Stand-in for the configurator host: the project of one device. Tracks its pins and peripherals,
// the modes' alerts, the listeners and the generate list, and generates code from the modes' templates.
package com.microchip.mplab.modules.pcg.core;

import com.microchip.mplab.modules.pcg.core.elements.Pin;
import com.microchip.mplab.modules.pcg.core.events.PCGEvent;
import com.microchip.mplab.modules.pcg.core.events.PCGEventListener;
import com.microchip.mplab.modules.pcg.core.models.ModuleConfigurationModel;

import freemarker.template.Configuration;
import freemarker.template.TemplateException;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class PCGManager
{
    private static PCGManager manager = new PCGManager(List.of());

    private final List<String> peripherals;
    private final Map<String, Pin> pins = new HashMap<>();
    private final Set<Pin> allocatedPins = new HashSet<>();
    private final Map<String, String> projectModules = new TreeMap<>();
    private final Map<String, String> alerts = new TreeMap<>();
    private final Set<ModuleMode> generateList = new LinkedHashSet<>();
    private final List<PCGEventListener> listeners = new ArrayList<>();

    private PCGManager(List<String> peripherals, Pin... devicePins)
    {
        this.peripherals = peripherals;
        for (Pin pin : devicePins)
        {
            pins.put(pin.getNameInUsingModule(), pin);
        }
    }

    public static PCGManager getManager()
    {
        return manager;
    }

    // Starts a new project on a device with these peripherals and one pin per pin function.
    public static void loadDevice(List<String> peripherals, Pin... devicePins)
    {
        manager = new PCGManager(peripherals, devicePins);
    }

    public void addPCGListener(PCGEventListener listener)
    {
        listeners.add(listener);
    }

    public void removePCGListener(PCGEventListener listener)
    {
        listeners.remove(listener);
    }

    public boolean isPinAvailable(String function, Module module)
    {
        return pins.containsKey(function) && !allocatedPins.contains(pins.get(function));
    }

    public Pin requestPin(String function, Module module)
    {
        Pin pin = pins.get(function);
        allocatedPins.add(pin);
        changed("pin " + pin + " allocated to " + module.getName());
        return pin;
    }

    public void releasePin(Pin pin)
    {
        allocatedPins.remove(pin);
        changed("pin " + pin + " released");
    }

    // The pin manager's part: gives the function's pin to the mode, or takes it back when it is allocated.
    public void togglePin(String function, ModuleMode mode)
    {
        Pin pin = pins.get(function);
        if (allocatedPins.contains(pin))
        {
            releasePin(pin);
            mode.pinDeallocated(pin);
        }
        else
        {
            mode.pinAllocated(requestPin(function, mode.moduleBase));
        }
    }

    // Adds a peripheral of the device to the project; false when the device has none of that name.
    boolean addModule(String name, String mode)
    {
        if (!peripherals.contains(name))
        {
            return false;
        }
        projectModules.put(name, mode);
        changed("peripheral " + name + ((mode == null) ? "" : " in " + mode) + " added");
        return true;
    }

    void removeModule(String name)
    {
        projectModules.remove(name);
        changed("peripheral " + name + " removed");
    }

    // The peripherals in the project, each with its mode.
    public Map<String, String> getProjectModules()
    {
        return projectModules;
    }

    void reportAlert(String key, String message)
    {
        if (!message.equals(alerts.put(key, message)))
        {
            System.out.println("alert: " + message);
        }
    }

    void removeAlert(String key)
    {
        String message = alerts.remove(key);
        if (message != null)
        {
            System.out.println("alert cleared: " + message);
        }
    }

    public Collection<String> getAlerts()
    {
        return alerts.values();
    }

    public Set<ModuleMode> getGenerateList()
    {
        return generateList;
    }

    // Renders the C and H templates of every mode on the generate list into the folder.
    public void generate(File folder)
    {
        folder.mkdirs();
        Configuration cfg = new Configuration(Configuration.VERSION_2_3_34);
        for (ModuleMode mode : new ArrayList<>(generateList))
        {
            cfg.setClassForTemplateLoading(mode.getClass(), "/");
            ModuleConfigurationModel model = mode.getDataModel();
            Map<String, Object> data = Map.of("name", model.getName(), "initializers", model.getInitializers());
            String file = mode.getModuleName().toLowerCase();
            try
            {
                render(cfg, mode.getCTemplate(), data, new File(folder, file + ".c"));
                render(cfg, mode.getHTemplate(), data, new File(folder, file + ".h"));
                mode.codeGenerationSuccessful();
            }
            catch (IOException | TemplateException e)
            {
                System.out.println("generation of " + file + " failed: " + e.getMessage());
                mode.codeGenerationFailed();
            }
        }
    }

    private void render(Configuration cfg, String template, Map<String, Object> data, File file)
            throws IOException, TemplateException
    {
        try (Writer writer = new FileWriter(file))
        {
            cfg.getTemplate(template).process(data, writer);
        }
        System.out.println("generated " + file);
    }

    private void changed(String change)
    {
        System.out.println(change);
        for (PCGEventListener listener : new ArrayList<>(listeners))
        {
            listener.pcgSettingChanged(new PCGEvent(this));
        }
    }
}
