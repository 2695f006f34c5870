// Stand-in for the configurator host: the base of a module's mode; routes alerts, peripheral
// requests and the generate list to the PCGManager.
package com.microchip.mplab.modules.pcg.core;

import com.microchip.mplab.modules.pcg.core.elements.ModuleData;
import com.microchip.mplab.modules.pcg.core.elements.Pin;
import com.microchip.mplab.modules.pcg.core.elements.ReloadModuleData;
import com.microchip.mplab.modules.pcg.core.elements.SaveConfigurationData;
import com.microchip.mplab.modules.pcg.core.events.PCGEventListener;
import com.microchip.mplab.modules.pcg.core.models.ModuleConfigurationModel;

import java.util.HashSet;
import java.util.Set;

public abstract class ModuleMode implements PCGEventListener
{
    protected Module moduleBase;
    private final String modeName;
    private final Set<String> usedModules = new HashSet<>();

    public ModuleMode(Module moduleBase, String modeName)
    {
        this.moduleBase = moduleBase;
        this.modeName = modeName;
    }

    public String getModuleName()
    {
        return moduleBase.getName();
    }

    public String getModeName()
    {
        return modeName;
    }

    public ModuleData getModuleData()
    {
        return moduleBase.getModuleData();
    }

    public void reportAlert(int id, String message)
    {
        PCGManager.getManager().reportAlert(getModuleName() + "." + id, message);
    }

    public void removeAlert(int id)
    {
        PCGManager.getManager().removeAlert(getModuleName() + "." + id);
    }

    // Adds the peripheral to the project for the requester; false when the device has none of that name.
    public boolean requestModule(String name, String mode, ModuleMode requester)
    {
        boolean added = PCGManager.getManager().addModule(name, mode);
        if (added)
        {
            requester.usedModules.add(name);
        }
        return added;
    }

    public void releaseModule(String name, ModuleMode requester)
    {
        if (requester.usedModules.remove(name))
        {
            PCGManager.getManager().removeModule(name);
        }
    }

    public boolean usesModule(String name)
    {
        return usedModules.contains(name);
    }

    public void addToGenerateList()
    {
        PCGManager.getManager().getGenerateList().add(this);
    }

    public void removeFromGenerateList()
    {
        PCGManager.getManager().getGenerateList().remove(this);
    }

    public void needsFocus()
    {
        if (getViewer() != null)
        {
            getViewer().requestFocusInWindow();
        }
    }

    public abstract String pinAllocated(Pin pin);

    public abstract void pinDeallocated(Pin pin);

    public abstract ModeContainer getViewer();

    public abstract void enableMode();

    public abstract void additionalActions();

    public abstract void cleanUp();

    public abstract SaveConfigurationData getSaveConfiguration();

    public abstract String getConfigurationDescription();

    public abstract void codeGenerationSuccessful();

    public abstract void codeGenerationFailed();

    public abstract ModuleConfigurationModel getDataModel();

    public abstract String reloadConfiguration(ReloadModuleData data);

    public abstract String getCTemplate();

    public abstract String getHTemplate();
}
