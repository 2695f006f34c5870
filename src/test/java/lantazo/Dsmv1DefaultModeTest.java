/*
 * Drives a Dsmv1DefaultMode through the Swing components of its viewer, found by tool tip or
 * button text, and checks what each action leaves behind. The checks cover each initializer's
 * register values, the pins and peripherals held in the shared PCGManager, its alerts and its
 * generate list. Each test starts from start(null), which builds the mode on a Pic16f1827 module,
 * enables it and runs its additional actions. The reopen test calls start again with a stored
 * properties file. Every helper reads the mode field, so after that second start they inspect the
 * reloaded mode.
 */
package lantazo;

import com.microchip.mplab.modules.pcg.core.ModeContainer;
import com.microchip.mplab.modules.pcg.core.Module;
import com.microchip.mplab.modules.pcg.core.PCGManager;
import com.microchip.mplab.modules.pcg.core.elements.Initializer;
import com.microchip.mplab.modules.pcg.core.elements.ReloadModuleData;
import com.microchip.mplab.modules.pcg.core.models.DefaultModuleModel;

import host.Pic16f1827;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

// The module joined to the stand-in device and host as host.Host joins them; the panel is driven
// through its own components, headless.
class Dsmv1DefaultModeTest
{
    /**
     * Tool tips of the source and carrier combo boxes and of the bar's initializer list; find
     * matches them exactly, so a changed tool tip fails the test with "no" and the label.
     */
    private static final String SOURCE = "Modulation Source Selection";
    private static final String HIGH = "Modulator Data High Carrier Selection";
    private static final String LOW = "Modulator Data Low Carrier Selection";
    private static final String INITIALIZERS = "Initializers";
    /**
     * Alert text expected right after enabling and gone once Enable Pin Output or the pin manager
     * gives the mode its pin; tests look for it among the alert messages, not by key.
     */
    private static final String NO_MDOUT = "The MDOUT pin is not selected";

    /**
     * Replaced by the reopen test; all helpers read this field, so they follow the newest mode.
     */
    private Dsmv1DefaultMode mode;
    /**
     * Set on each start; see there why it is read only after the mode is built.
     */
    private PCGManager manager;

    /**
     * A fresh folder per test from JUnit, holding the stored configuration and the generated dsm.c
     * and dsm.h.
     */
    @TempDir
    File folder;

    /**
     * Every test begins with a freshly built and enabled mode that has no saved configuration.
     */
    @BeforeEach
    void enable() throws IOException
    {
        mode = start(null);
    }

    private Dsmv1DefaultMode start(File saved) throws IOException
    {
        Dsmv1DefaultMode started = new Dsmv1DefaultMode(new Module("DSM", Pic16f1827.load()));
        // Fetched after the module is built, because PCGManager.loadDevice replaces the static
        // instance that getManager returns, so a reference taken earlier could belong to an older
        // project.
        manager = PCGManager.getManager();
        // With a file, its initializers and options reach the mode before it is enabled; with null
        // the mode starts from its defaults.
        if (saved != null)
        {
            started.reloadConfiguration(new ReloadModuleData(saved));
        }
        started.enableMode();
        started.additionalActions();
        return started;
    }

    @Test
    void enablingShowsTheDefaultInitializerAndAsksForMdout()
    {
        // A new mode holds exactly one initializer, named initializerDefault.
        assertEquals(List.of("initializerDefault"), names());
        // The default MDCON is 0x20, with slew rate limiting checked and nothing else set; later
        // values build on it, such as 0xA0 and 0x60.
        assertEquals(0x20, value(0, "MDCON"));
        assertTrue(find(JCheckBox.class, "Enable MDOUT Pin Slew Rate Limiting").isSelected());
        assertEquals(10, find(JComboBox.class, SOURCE).getItemCount());
        assertEquals(8, find(JComboBox.class, LOW).getItemCount());
        // Right after enabling, MDOUT is not yet held, so its alert is up, and the mode waits on
        // the generate list.
        assertTrue(manager.getAlerts().contains(NO_MDOUT));
        assertTrue(manager.getGenerateList().contains(mode));
    }

    @Test
    void panelSettingsChangeTheSelectedInitializer()
    {
        click("Enable Modulator");
        click("Modulator output signal is inverted");
        click("Manual (software)");
        click("Selected low carrier signal is inverted");
        // Three clicks add MDCON bits to 0x20: 0x20|0x80|0x10|0x01 is 0xB1, or 177, and the reopen
        // test's 0xA0 shows Enable Modulator is the 0x80. The low-carrier inversion lands in
        // MDCARL instead, as 0x40.
        assertEquals(0x20 | 0x80 | 0x10 | 0x01, value(0, "MDCON"));
        assertEquals(0x40, value(0, "MDCARL"));

        // Enable Pin Output takes the MDOUT pin and clears its alert; clicking it off again
        // releases the pin.
        click("Enable Pin Output");
        assertTrue(pinTaken("MDOUT"));
        assertFalse(manager.getAlerts().contains(NO_MDOUT));
        click("Enable Pin Output");
        assertFalse(pinTaken("MDOUT"));

        // Shown again after another initializer was displayed.
        click("Add");
        // The radio button and check box must come back from the stored options of
        // initializerDefault, not stay as the new initializer left the panel.
        choose(INITIALIZERS, "initializerDefault");
        assertTrue(find(JRadioButton.class, "Manual (software)").isSelected());
        assertTrue(find(JCheckBox.class, "Enable Modulator").isSelected());
    }

    @Test
    void choosingASourceRequestsItsPeripheralAndReleasesThePreviousOne()
    {
        choose(SOURCE, "MSSP1");
        // Each source asks for one peripheral in a named mode, and switching from MSSP1 to EUSART
        // leaves only EUSART. The map is a TreeMap, so toString lists its keys sorted.
        assertEquals("{MSSP1=SPI Master}", manager.getProjectModules().toString());
        choose(SOURCE, "EUSART");
        assertEquals("{EUSART=EUSART Asynchronous(NRZ)}", manager.getProjectModules().toString());
        // EUSART is source value 3 in MDSRC.
        assertEquals(3, value(0, "MDSRC"));
    }

    @Test
    void eachOptionRequestsItsPeripheralEnhancedCcpFirst()
    {
        choose(SOURCE, "CCP1");
        choose(HIGH, "CCP3");
        choose(LOW, "ref_clock");
        // Source CCP1 brings ECCP1 in Enhanced PWM, high carrier CCP3 brings CCP3 in PWM, and
        // ref_clock brings CLKREF with no mode, printed as null. Sorted keys give CCP3, CLKREF,
        // ECCP1.
        assertEquals("{CCP3=PWM, CLKREF=null, ECCP1=Enhanced PWM}", manager.getProjectModules().toString());
        choose(SOURCE, "COUT2");
        // Changing only the source swaps ECCP1 for CMP2. MDBIT needs no peripheral, so only the
        // carriers' two remain.
        assertEquals("{CCP3=PWM, CLKREF=null, CMP2=null}", manager.getProjectModules().toString());
        choose(SOURCE, "MDBIT");
        assertEquals("{CCP3=PWM, CLKREF=null}", manager.getProjectModules().toString());
    }

    @Test
    void aPeripheralStaysWhileAnotherSelectOrInitializerUsesIt()
    {
        choose(SOURCE, "CCP1");
        choose(HIGH, "CCP1");
        choose(SOURCE, "MDBIT");
        // ECCP1 stays after the source moves to MDBIT because the high carrier still uses CCP1.
        assertTrue(manager.getProjectModules().containsKey("ECCP1"));

        // Add selects the new initializer, so this CCP1 belongs to it, and Remove drops it again.
        // The default initializer's high carrier still keeps ECCP1 in the project.
        click("Add");
        choose(HIGH, "CCP1");
        click("Remove");
        assertTrue(manager.getProjectModules().containsKey("ECCP1"));

        // With only the default left and selected, moving its high carrier to VSS leaves no user
        // of ECCP1, so it is released.
        choose(HIGH, "VSS");
        assertFalse(manager.getProjectModules().containsKey("ECCP1"));
    }

    @Test
    void pinsAreRequestedForExternalSourceAndCarrierInputs()
    {
        // The external source takes the MDMIN pin, and another source gives it back.
        choose(SOURCE, "external");
        assertTrue(pinTaken("MDMIN"));
        choose(SOURCE, "MDBIT");
        assertFalse(pinTaken("MDMIN"));

        // Module CLC1 holds MDCIN2 first, so when the low carrier picks it the mode raises the
        // not-selected alert instead of holding the pin.
        manager.requestPin("MDCIN2", new Module("CLC1", null));
        choose(LOW, "MDCIN2");
        assertTrue(manager.getAlerts().contains("The MDCIN2 pin is not selected"));
    }

    @Test
    void initializerBarAddsRenamesCommentsSelectsAndRemoves()
    {
        // Add selects each initializer it creates, so the name and comment, applied by Enter
        // through type, go to the third one, at index 2.
        click("Add");
        click("Add");
        type("Initializer name (Enter to apply)", "burst");
        type("Initializer comment (Enter to apply)", "38 kHz");
        assertEquals(List.of("initializerDefault", "initializerNew", "burst"), names());
        assertEquals("38 kHz", mode.getDataModel().getInitializers().get(2).getComment());

        // assertSame proves the model's selection is the very object in its list; Remove then
        // drops that selected initializer.
        choose(INITIALIZERS, "initializerNew");
        assertSame(mode.getDataModel().getInitializers().get(1), selected());
        click("Remove");
        assertEquals(List.of("initializerDefault", "burst"), names());
    }

    @Test
    void removingTheLastInitializerWithPinOutputReleasesMdout()
    {
        // Both initializers enable pin output. Removing the second leaves the default still
        // needing MDOUT, so the pin stays taken.
        click("Enable Pin Output");
        click("Add");
        click("Enable Pin Output");
        click("Remove");
        assertTrue(pinTaken("MDOUT"));

        // Now the default, the last one with pin output, is chosen and removed. The fresh
        // initializer that remains has pin output off, so MDOUT is released.
        click("Add");
        choose(INITIALIZERS, "initializerDefault");
        click("Remove");
        assertFalse(pinTaken("MDOUT"));
    }

    @Test
    void allocatingMdoutInThePinManagerEnablesThePinOutput()
    {
        // togglePin requests the free pin and calls pinAllocated, which must tick the box and set
        // MDOE to enabled in the selected initializer.
        manager.togglePin("MDOUT", mode);
        assertFalse(manager.getAlerts().contains(NO_MDOUT));
        assertTrue(find(JCheckBox.class, "Enable Pin Output").isSelected());
        assertEquals("enabled", selected().getOptionByAlias("MDOE"));
    }

    @Test
    void deallocatingAPinAlertsOnlyWhileItIsUsed()
    {
        // Choosing MDCIN1 already took its pin, so the first toggle releases it and pinDeallocated
        // raises the alert; the second toggle allocates it again and clears it.
        choose(HIGH, "MDCIN1");
        manager.togglePin("MDCIN1", mode);
        assertTrue(manager.getAlerts().contains("The MDCIN1 pin is not selected"));
        manager.togglePin("MDCIN1", mode);
        assertFalse(manager.getAlerts().contains("The MDCIN1 pin is not selected"));

        // No setting uses MDCIN2: the first toggle allocates, the second releases, and no alert
        // may appear.
        manager.togglePin("MDCIN2", mode);
        manager.togglePin("MDCIN2", mode);
        assertFalse(manager.getAlerts().contains("The MDCIN2 pin is not selected"));
    }

    @Test
    void aSavedConfigurationReopensWithItsPinAndPeripherals() throws IOException
    {
        // The first initializer gets the modulator and a comment. The second, added and selected,
        // gets source CCP1 and pin output, and then the whole configuration is stored.
        click("Enable Modulator");
        type("Initializer comment (Enter to apply)", "on");
        click("Add");
        choose(SOURCE, "CCP1");
        click("Enable Pin Output");
        File saved = new File(folder, "dsm.properties");
        mode.getSaveConfiguration().store(saved);

        // A new mode reloads the stored file, and the checks below run against it.
        mode = start(saved);
        assertEquals(List.of("initializerDefault", "initializerNew"), names());
        assertEquals("on", mode.getDataModel().getInitializers().get(0).getComment());
        // 0xA0 is 0x20 plus the modulator's 0x80, and 0x60 is 0x20 plus 0x40 from pin output. 4 is
        // CCP1 in MDSRC.
        assertEquals(0xA0, value(0, "MDCON"));
        assertEquals(0x60, value(1, "MDCON"));
        assertEquals(4, value(1, "MDSRC"));
        assertTrue(pinTaken("MDOUT"));
        // Only ECCP1, for the reloaded CCP1 source, is in the project.
        assertEquals("{ECCP1=Enhanced PWM}", manager.getProjectModules().toString());
    }

    @Test
    void generationWritesEveryInitializerAndOnlyAChangeRegenerates() throws IOException
    {
        click("Enable Modulator");
        click("Add");
        manager.generate(folder);
        String c = Files.readString(new File(folder, "dsm.c").toPath());
        String h = Files.readString(new File(folder, "dsm.h").toPath());
        // The C file holds one function per initializer, named DSM_ plus the initializer name.
        // MDCON is written in decimal: 160 is 0xA0 and 32 is 0x20.
        assertTrue(c.contains("void DSM_initializerDefault(void)\n{\n    MDCON = 160;\n    MDSRC = 0;"), c);
        assertTrue(c.contains("void DSM_initializerNew(void)\n{\n    MDCON = 32;"), c);
        assertTrue(h.contains("void DSM_initializerDefault(void);") && h.contains("void DSM_initializerNew(void);"), h);
        // A successful generation takes the mode off the generate list.
        assertFalse(manager.getGenerateList().contains(mode));

        // Selecting an initializer does not put the mode back on the list; toggling the modulator
        // does.
        choose(INITIALIZERS, "initializerDefault");
        assertFalse(manager.getGenerateList().contains(mode));
        click("Enable Modulator");
        assertTrue(manager.getGenerateList().contains(mode));
    }

    @Test
    void cleanUpEmptiesThePanelAndLeavesTheGenerateList()
    {
        // The viewer is kept first because getViewer gives null after cleanUp. An addInitializer
        // event fired afterwards must not reach the mode, so the panel stays empty and the model
        // holds no initializers.
        ModeContainer viewer = mode.getViewer();
        mode.cleanUp();
        viewer.fireViewerEvent("action", "addInitializer", null);
        assertEquals(0, viewer.getComponentCount());
        assertNull(mode.getViewer());
        assertTrue(mode.getDataModel().getInitializers().isEmpty());
        assertFalse(manager.getGenerateList().contains(mode));
    }

    private List<String> names()
    {
        // Initializer names in the model's list order.
        return mode.getDataModel().getInitializers().stream().map(Initializer::getName).toList();
    }

    private int value(int initializer, String register)
    {
        // The current value of the named register in the given initializer. orElseThrow fails the
        // test when that initializer has no such register.
        return mode.getDataModel().getInitializers().get(initializer).getRegisters().stream()
                .filter(r -> r.getName().equals(register)).findFirst().orElseThrow().getValue();
    }

    private Initializer selected()
    {
        // The cast relies on the mode's model being a DefaultModuleModel, which tracks the
        // selection.
        return ((DefaultModuleModel) mode.getDataModel()).getSelectedInitializer();
    }

    private boolean pinTaken(String function)
    {
        // Taken means the manager reports the pin unavailable, so a function with no pin also
        // counts as taken.
        return !manager.isPinAvailable(function, null);
    }

    private void click(String label)
    {
        // doClick(0) runs the button's action listeners at once, as a press and release with no
        // hold time.
        find(AbstractButton.class, label).doClick(0);
    }

    private void choose(String tooltip, String item)
    {
        // setSelectedItem fires the combo box's action listeners, as a user's choice would.
        find(JComboBox.class, tooltip).setSelectedItem(item);
    }

    private void type(String tooltip, String text)
    {
        JTextField field = find(JTextField.class, tooltip);
        field.setText(text);
        // The fields apply only on Enter, so after setting the text, postActionEvent sends that
        // action to their listeners.
        field.postActionEvent();
    }

    // A component of the panel by its text or its tool tip.
    private <T extends JComponent> T find(Class<T> type, String label)
    {
        T found = find(mode.getViewer(), type, label);
        // A missing component fails with its label instead of a later NullPointerException.
        assertTrue(found != null, "no " + label);
        return found;
    }

    private static <T extends JComponent> T find(Container container, Class<T> type, String label)
    {
        // Depth-first: each component is tested before its children, and the first match in that
        // order wins, so a label must be unique in the panel.
        for (Component component : container.getComponents())
        {
            // Any JComponent matches by tool tip and a button also by its text; label.equals copes
            // with components that have no tool tip.
            if (type.isInstance(component) && (label.equals(((JComponent) component).getToolTipText())
                    || ((component instanceof AbstractButton button) && label.equals(button.getText()))))
            {
                return type.cast(component);
            }
            // Every Swing component is a Container, so the search descends into all of them, not
            // only into panels.
            T found = (component instanceof Container inner) ? find(inner, type, label) : null;
            if (found != null)
            {
                return found;
            }
        }
        return null;
    }
}
