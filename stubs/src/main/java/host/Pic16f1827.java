// Stand-in for the configurator host's device: a PIC16F1827-like part with a DSM v1. Loads its
// peripherals and DSM pin functions into the PCGManager and gives the DSM registers.
package host;

import com.microchip.mplab.modules.pcg.core.PCGManager;
import com.microchip.mplab.modules.pcg.core.elements.ModuleData;
import com.microchip.mplab.modules.pcg.core.elements.Pin;
import com.microchip.mplab.modules.pcg.core.elements.Register;
import com.microchip.mplab.modules.pcg.core.elements.Setting;

import java.util.List;

public final class Pic16f1827
{
    private static final String[] CARRIERS = {"VSS", "MDCIN1", "MDCIN2", "ref_clock", "CCP1", "CCP2", "CCP3", "CCP4"};

    private Pic16f1827()
    {
    }

    // Starts a project on this device and gives the registers of its DSM.
    public static ModuleData load()
    {
        PCGManager.loadDevice(List.of("ECCP1", "ECCP2", "CCP3", "CCP4", "MSSP1", "EUSART", "CMP1", "CMP2", "CLKREF"),
                new Pin("RB3", "MDOUT"), new Pin("RB4", "MDMIN"), new Pin("RA4", "MDCIN1"), new Pin("RA5", "MDCIN2"));
        return new ModuleData(
                new Register("MDCON", 0x20, enable("MDEN", 7), enable("MDOE", 6), enable("MDSLR", 5),
                        polarity("MDOPOL", 4), new Setting("MDBIT", 0, 1, "zero", "one")),
                new Register("MDSRC", 0x00, outputDisable("MDMSODIS"), new Setting("MDMS", 0, 4, "MDBIT", "external",
                        "MSSP1", "EUSART", "CCP1", "CCP2", "CCP3", "CCP4", "COUT1", "COUT2")),
                new Register("MDCARH", 0x00, outputDisable("MDCHODIS"), polarity("MDCHPOL", 6), enable("MDCHSYNC", 5),
                        new Setting("MDCH", 0, 4, CARRIERS)),
                new Register("MDCARL", 0x00, outputDisable("MDCLODIS"), polarity("MDCLPOL", 6), enable("MDCLSYNC", 5),
                        new Setting("MDCL", 0, 4, CARRIERS)));
    }

    private static Setting enable(String name, int position)
    {
        return new Setting(name, position, 1, "disabled", "enabled");
    }

    private static Setting polarity(String name, int position)
    {
        return new Setting(name, position, 1, "not inverted", "inverted");
    }

    private static Setting outputDisable(String name)
    {
        return new Setting(name, 7, 1, "enabled", "disabled");
    }
}
