// Stand-in for the configurator host: receives project changes from the PCGManager.
package com.microchip.mplab.modules.pcg.core.events;

import java.util.EventListener;

public interface PCGEventListener extends EventListener
{
    void pcgSettingChanged(PCGEvent evt);
}
