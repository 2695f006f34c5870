/*
 * Configures the data signal modulator for a code-generation tool. It keeps a list of
 * initializers, which are named sets of register options, in a DefaultModuleModel and shows the
 * selected one in a viewer. It also requests or releases the device pins and peer modules that
 * those options name. Viewer edits come in through viewerChanged, which hands actions (add,
 * remove, select, rename) to viewerAction and option edits to viewerSetting; the manager reports
 * pin changes through pinAllocated and pinDeallocated. enableMode creates the viewer, so it must
 * run before any callback that touches the viewer. After a successful generation, any later edit
 * except selecting an initializer puts the mode back on the generate list.
 */
package lantazo;

import com.microchip.mplab.modules.pcg.core.ModeContainer;
import com.microchip.mplab.modules.pcg.core.Module;
import com.microchip.mplab.modules.pcg.core.ModuleMode;
import com.microchip.mplab.modules.pcg.core.PCGManager;
import com.microchip.mplab.modules.pcg.core.elements.Initializer;
import com.microchip.mplab.modules.pcg.core.elements.ModuleData;
import com.microchip.mplab.modules.pcg.core.elements.Pin;
import com.microchip.mplab.modules.pcg.core.elements.Register;
import com.microchip.mplab.modules.pcg.core.elements.ReloadModuleData;
import com.microchip.mplab.modules.pcg.core.elements.SaveConfigurationData;
import com.microchip.mplab.modules.pcg.core.events.ModuleEvent;
import com.microchip.mplab.modules.pcg.core.events.ModuleEventListener;
import com.microchip.mplab.modules.pcg.core.events.PCGEvent;
import com.microchip.mplab.modules.pcg.core.events.ViewerEvent;
import com.microchip.mplab.modules.pcg.core.events.ViewerEventListener;
import com.microchip.mplab.modules.pcg.core.models.DefaultModuleModel;
import com.microchip.mplab.modules.pcg.core.models.ModuleConfigurationModel;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Acts as the mode, the viewer listener and the module listener at once, so one object owns the
 * model, the viewer and the four held pins.
 */
public class Dsmv1DefaultMode extends ModuleMode implements ViewerEventListener, ModuleEventListener
{
    /**
     * Built anew by each enableMode call and set to null in cleanUp; pinAllocated and
     * pinDeallocated use it without a null check.
     */
    private Dsmv1DefaultModeViewer viewer;
    /**
     * Holds every initializer and the index of the selected one; most option lookups in this class
     * go through it by alias.
     */
    private DefaultModuleModel model;
    /**
     * Set by codeGenerationSuccessful and cleared by viewerChanged, which then re-adds the mode to
     * the generate list.
     */
    private boolean codeGenerated;
    
    /**
     * Register option aliases passed to getOptionByAlias, setOptionByAlias and
     * updateSelectedInitializerByAlias; viewer events also use them as property names.
     */
    public static final String MODULATOR_ENABLE = "MDEN";
    public static final String MODULATOR_OUTPUT_ENABLE = "MDOE";
    public static final String MODULATOR_SLEW_RATE_LIMIT = "MDSLR";
    public static final String MODULATOR_OUTPUT_POLARITY = "MDOPOL";
    public static final String MODULATOR_OUTPUT_POLARITY_INV = "inverted";
    public static final String MODULATOR_OUTPUT_POLARITY_NINV = "not inverted";
    /**
     * Also compared as an option value: releaseModulesBySettingOption returns early when the
     * option equals it, since this source needs no module or pin.
     */
    public static final String MODULATOR_SOURCE_SELECT_MDBIT = "MDBIT";
    public static final String MODULATOR_SOURCE_SELECT_MDBIT_MANUAL = "one";
    public static final String MODULATOR_SOURCE_SELECT_MDBIT_AUTOMATIC = "zero";
    /**
     * The three source-select aliases below (MDMS, MDCH, MDCL) are the settings whose option
     * values name a pin or a peer module.
     */
    public static final String MODULATOR_SOURCE_SELECT = "MDMS";
    public static final String MODULATOR_SOURCE_OUTPUT_ENABLE = "MDMSODIS";
    public static final String HIGH_CARRIER_SELECT = "MDCH";
    public static final String HIGH_CARRIER_OUTPUT_ENABLE = "MDCHODIS";
    public static final String HIGH_CARRIER_OUTPUT_POLARITY = "MDCHPOL";
    public static final String HIGH_CARRIER_OUTPUT_POLARITY_INV = "inverted";
    public static final String HIGH_CARRIER_OUTPUT_POLARITY_NINV = "not inverted";
    public static final String HIGH_CARRIER_OUTPUT_SYNC = "MDCHSYNC";
    public static final String LOW_CARRIER_SELECT = "MDCL";
    public static final String LOW_CARRIER_OUTPUT_ENABLE = "MDCLODIS";
    public static final String LOW_CARRIER_OUTPUT_POLARITY = "MDCLPOL";
    public static final String LOW_CARRIER_OUTPUT_POLARITY_INV = "inverted";
    public static final String LOW_CARRIER_OUTPUT_POLARITY_NINV = "not inverted";
    public static final String LOW_CARRIER_OUTPUT_SYNC = "MDCLSYNC";

    /**
     * Each pin field is null while this mode holds no such pin; the setXPin methods fill it and
     * the release paths null it again.
     */
    private Pin pinMDCIN1;
    private Pin pinMDCIN2;
    private Pin pinMDMIN;
    private Pin pinMDOUT;

    /**
     * Alert ids pair with the message below them; reportAlert and removeAlert use the same id, so
     * each pin has at most one alert.
     */
    private static final int ALERT_ID_NO_MDCIN1_PIN = 0;
    private static final String ALERT_MESSAGE_NO_MDCIN1_PIN = "The MDCIN1 pin is not selected";

    private static final int ALERT_ID_NO_MDCIN2_PIN = 1;
    private static final String ALERT_MESSAGE_NO_MDCIN2_PIN = "The MDCIN2 pin is not selected";

    private static final int ALERT_ID_NO_MDMIN_PIN = 2;
    private static final String ALERT_MESSAGE_NO_MDMIN_PIN = "The MDMIN pin is not selected";

    private static final int ALERT_ID_NO_MDOUT_PIN = 3;
    private static final String ALERT_MESSAGE_NO_MDOUT_PIN = "The MDOUT pin is not selected";
    
    /**
     * Only the model is built here; it stays empty until enableMode adds a default initializer or
     * reloadConfiguration adds the saved ones.
     */
    public Dsmv1DefaultMode(Module moduleBase)
    {
        super(moduleBase, "Default operating mode for the Data Signal Modulator module v1");
        model = new DefaultModuleModel("DSM");
    }

    /**
     * Matches the allocated pin by substring of its name in the using module, and each of the four
     * tests runs on its own, with no else. For MDOUT it also turns on the viewer's output control
     * and sets MDOE to "enabled" in the selected initializer only. It always returns null.
     */
    @Override
    public String pinAllocated(Pin pin)
    {
        String pinName;

        pinName = "MDCIN1";
        if (pin.getNameInUsingModule().contains(pinName))
        {
            setMDCIN1Pin(pin, pinName);
            removeAlert(ALERT_ID_NO_MDCIN1_PIN);
        }

        pinName = "MDCIN2";
        if (pin.getNameInUsingModule().contains(pinName))
        {
            setMDCIN2Pin(pin, pinName);
            removeAlert(ALERT_ID_NO_MDCIN2_PIN);
        }

        pinName = "MDMIN";
        if (pin.getNameInUsingModule().contains(pinName))
        {
            setMDMINPin(pin, pinName);
            removeAlert(ALERT_ID_NO_MDMIN_PIN);
        }

        pinName = "MDOUT";
        if (pin.getNameInUsingModule().contains(pinName))
        {
            setMDOUTPin(pin, pinName);
            removeAlert(ALERT_ID_NO_MDOUT_PIN);
            viewer.enableModulatorPinOutput(true);
            model.getSelectedInitializer().setOptionByAlias(MODULATOR_OUTPUT_ENABLE, "enabled");
        }

        return null;
    }

    /**
     * Identifies the pin by equals against the held fields and clears the matching one. It raises
     * the missing-pin alert only when isPinUsed finds the pin's name among the source-select
     * options of some initializer.
     */
    @Override
    public void pinDeallocated(Pin pin)
    {
        if (pin.equals(pinMDCIN1))
        {
            pinMDCIN1 = null;
            if (isPinUsed(pin.getNameInUsingModule()))
            {
                reportAlert(ALERT_ID_NO_MDCIN1_PIN, ALERT_MESSAGE_NO_MDCIN1_PIN);
            }
        }
        else if (pin.equals(pinMDCIN2))
        {
            pinMDCIN2 = null;
            if (isPinUsed(pin.getNameInUsingModule()))
            {
                reportAlert(ALERT_ID_NO_MDCIN2_PIN, ALERT_MESSAGE_NO_MDCIN2_PIN);
            }
        }
        else if (pin.equals(pinMDMIN))
        {
            pinMDMIN = null;
            if (isPinUsed(pin.getNameInUsingModule()))
            {
                reportAlert(ALERT_ID_NO_MDMIN_PIN, ALERT_MESSAGE_NO_MDMIN_PIN);
            }
        }
        else if (pin.equals(pinMDOUT))
        {
            // The viewer's output control is turned off before the field is cleared, whether or
            // not the alert follows.
            viewer.enableModulatorPinOutput(false);
            pinMDOUT = null;
            if (isPinUsed(pin.getNameInUsingModule()))
            {
                reportAlert(ALERT_ID_NO_MDOUT_PIN, ALERT_MESSAGE_NO_MDOUT_PIN);
            }
        }
    }
    
    /**
     * Gives the new initializer the interface of every register in the module data, appends it to
     * the model and selects it. With two initializers already present, the new one is at index 2.
     */
    private void addNewInitializer(String name)
    {
        Initializer init = new Initializer(name);
        ModuleData moduleData = super.getModuleData();
        Iterator<Register > registersIterator = moduleData.getRegistersIterator();
        while(registersIterator.hasNext())
        {
            init.add(registersIterator.next().getRegisterInterface());
        }
        
        // The MDOUT alert is raised here when no MDOUT pin is held, whatever the new initializer's
        // MDOE value is.
        if (pinMDOUT == null)
        {
            reportAlert(ALERT_ID_NO_MDOUT_PIN, ALERT_MESSAGE_NO_MDOUT_PIN);
        }
        
        model.addInitializer(init);
        model.setSelectedInitializer(model.getInitializers().size() - 1);
    }

    private void displayCurrentInitializerSettings()
    {
        // Show the selected initializer's settings in the viewer.
        int selectedInitializerIndex = model.getSelectedInitializerIndex();
        // The fifteen option values go in a fixed order that must match the viewer's parameter
        // list; reordering the aliases would show values in the wrong controls.
        Initializer initializer = model.getSelectedInitializer();
        viewer.displayCurrentInitializerSettings(selectedInitializerIndex, 
                                                 initializer.getOptionByAlias(MODULATOR_ENABLE),
                                                 initializer.getOptionByAlias(MODULATOR_OUTPUT_ENABLE),
                                                 initializer.getOptionByAlias(MODULATOR_SLEW_RATE_LIMIT),
                                                 initializer.getOptionByAlias(MODULATOR_OUTPUT_POLARITY),
                                                 initializer.getOptionByAlias(MODULATOR_SOURCE_SELECT_MDBIT),
                                                 initializer.getOptionByAlias(MODULATOR_SOURCE_SELECT),
                                                 initializer.getOptionByAlias(MODULATOR_SOURCE_OUTPUT_ENABLE),
                                                 initializer.getOptionByAlias(HIGH_CARRIER_SELECT),
                                                 initializer.getOptionByAlias(HIGH_CARRIER_OUTPUT_ENABLE),
                                                 initializer.getOptionByAlias(HIGH_CARRIER_OUTPUT_POLARITY),
                                                 initializer.getOptionByAlias(HIGH_CARRIER_OUTPUT_SYNC),
                                                 initializer.getOptionByAlias(LOW_CARRIER_SELECT),
                                                 initializer.getOptionByAlias(LOW_CARRIER_OUTPUT_ENABLE),
                                                 initializer.getOptionByAlias(LOW_CARRIER_OUTPUT_POLARITY),
                                                 initializer.getOptionByAlias(LOW_CARRIER_OUTPUT_SYNC)                                               
                                                 );
    }
    
    @Override
    public ModeContainer getViewer()
    {
        return viewer;
    }
    
    /**
     * Adds "initializerDefault" only when the model is empty, so a reloaded configuration keeps
     * its own initializers. It then builds a fresh viewer from the initializer list and the module
     * data settings for MDMS, MDCH and MDCL, and shows the selected initializer.
     */
    @Override
    public void enableMode()
    {
        if (model.getInitializers().isEmpty())
        {
            addNewInitializer("initializerDefault");
        }
        
        ModuleData data = super.getModuleData();
        viewer = new Dsmv1DefaultModeViewer(model.getInitializers(),
                                            data.getSettingByAlias(MODULATOR_SOURCE_SELECT),
                                            data.getSettingByAlias(HIGH_CARRIER_SELECT),
                                            data.getSettingByAlias(LOW_CARRIER_SELECT)                                            
                                            );
        viewer.setName(getModuleName());
        // The viewer reports edits back through viewerChanged only after this registration;
        // cleanUp removes it again.
        viewer.addViewerListener(this);
        this.displayCurrentInitializerSettings();
    }

    /**
     * Registers for PCG events and queues the mode for generation; cleanUp undoes the first two
     * steps.
     */
    @Override
    public void additionalActions()
    {
        PCGManager manager = PCGManager.getManager();
        manager.addPCGListener(this);
        this.addToGenerateList();
        needsFocus();
    }

    /**
     * Each step is guarded because cleanUp can run when enableMode never built a viewer. The
     * listener removal mirrors additionalActions.
     */
    @Override
    public void cleanUp()
    {
        if (model != null)
        {
            model.cleanUp();
        }
        if (viewer != null)
        {
            viewer.removeViewerListener(this);
            viewer.cleanUp();
            viewer = null;
        }
        PCGManager.getManager().removePCGListener(this);
        removeFromGenerateList();
    }

    @Override
    public SaveConfigurationData getSaveConfiguration()
    {
        // Saves every initializer, not only the selected one, and marks pin saving as "auto".
        SaveConfigurationData retVal = new SaveConfigurationData(model.getInitializers());
        retVal.setSaveProperty("mcc.save.pin", "auto"); //$NON-NLS-1$ //$NON-NLS-2$
        return retVal;
    }

    @Override
    public String getConfigurationDescription()
    {
        return getModeName();
    }

    /**
     * Clearing the mode from the generate list and setting the flag lets viewerChanged re-queue it
     * on the next edit.
     */
    @Override
    public void codeGenerationSuccessful()
    {
        removeFromGenerateList();
        codeGenerated = true;
    }

    @Override
    public void codeGenerationFailed()
    {
    }

    @Override
    public ModuleConfigurationModel getDataModel()
    {
        return model;
    }

    /**
     * Rebuilds one initializer per saved entry and copies each saved setting by its name, not by
     * alias. The new initializers are appended to whatever the model already holds, and the
     * selection is left unchanged. It then requests the MDOUT pin and every pin or module the
     * source selects name. It always returns null.
     */
    @Override
    public String reloadConfiguration(ReloadModuleData data)
    {
        Iterator<ReloadModuleData.ReloadedInitializer> initializers = data.getInitializersIterator();
        ModuleData moduleData = super.getModuleData();
        while (initializers.hasNext())
        {
            ReloadModuleData.ReloadedInitializer next = initializers.next();
            Initializer init = new Initializer(next.getName());
            init.setComment(next.getComment());
            // A fresh register iterator is needed for each initializer, since an iterator can be
            // walked only once.
            Iterator<Register> registersIterator = moduleData.getRegistersIterator();
            while (registersIterator.hasNext())
            {
                init.add(registersIterator.next().getRegisterInterface());
            }
            Iterator<String> settings = next.getSettings();
            while (settings.hasNext())
            {
                String settingName = settings.next();
                init.setOption(settingName, next.getOption(settingName));
            }
            model.addInitializer(init);
        }

        // MDOUT pin.
        if (model.anyInitializerUsesByAlias(MODULATOR_OUTPUT_ENABLE, "enabled") && (pinMDOUT == null))
        {
            // The pin is requested only when some initializer enables MDOE and no MDOUT pin is
            // held yet; otherwise the alert stays on.
            if(PCGManager.getManager().isPinAvailable("MDOUT", moduleBase))
            {
                Pin pin = PCGManager.getManager().requestPin("MDOUT", moduleBase);
                setMDOUTPin(pin, "MDOUT");
                removeAlert(ALERT_ID_NO_MDOUT_PIN);
            }
            else
            {
                reportAlert(ALERT_ID_NO_MDOUT_PIN, ALERT_MESSAGE_NO_MDOUT_PIN);
            }
        }

        // Get all initializers.
        Iterator<Initializer > initList = model.getInitializers().iterator();

        // Create an ArrayList of modules.
        ArrayList<String > moduleList = new ArrayList<>();

        // Add all required modules.
        while(initList.hasNext())
        {
            Initializer init = initList.next();

            // Three entries per initializer, and duplicates are kept: two initializers with the
            // same MDCH option add it twice. The request path checks for a held pin or module
            // before asking again.
            moduleList.add(init.getOptionByAlias(MODULATOR_SOURCE_SELECT));
            moduleList.add(init.getOptionByAlias(HIGH_CARRIER_SELECT));
            moduleList.add(init.getOptionByAlias(LOW_CARRIER_SELECT));
        }

        // Loop through the ArrayList.
        Iterator<String > modules = moduleList.iterator();
        while(modules.hasNext())
        {
            String module = modules.next();

            // Request all required pins and modules.
            requestModulesByOption(module);
        }

        return null;
    }
    
    /**
     * Both template paths are classpath resources under /lantazo/templates.
     */
    @Override
    public String getCTemplate()
    {
        return "/lantazo/templates/template_c.c";
    }

    @Override
    public String getHTemplate()
    {
        return "/lantazo/templates/template_h.h";
    }

    //PCGEventListener
    @Override
    public void pcgSettingChanged(PCGEvent evt)
    {
    }

    //Viewer Events
    @Override
    public void viewerChanged(ViewerEvent ve)
    {
        // Events of a type other than "action" or "setting" are not dispatched, but they can still
        // re-queue generation below.
        String property = ve.getProperty();
        String type = ve.getType();
        
        if(type.equals("action"))
        {
            viewerAction(ve);
        }
        else if(type.equals("setting"))
        {
            viewerSetting(ve);
        }
        
        // Selecting another initializer changes no register values, so only that property leaves
        // the generated code marked current.
        if(codeGenerated && !property.equals("initializerChanged")) 
        {
            codeGenerated = false;
            addToGenerateList();
        }       
    }
    
    //Viewer actions are: adding, removing or selecting initializers, changing initializer name or comment.
    private void viewerAction(ViewerEvent ve)
    {
        String property = ve.getProperty();
        // Create a new initializer.
        if (property.equals("addInitializer"))
        {
            // getInitializerUniqueName derives a name from "initializerNew" that is not taken in
            // the current list, so repeated adds do not collide.
            addNewInitializer(Initializer.getInitializerUniqueName("initializerNew", model.getInitializers()));
            displayCurrentInitializerSettings();
        }
        // Remove the currently selected initializer.
        else if (property.equals("removeInit"))
        {
            // Get the MDOE property from the initializers.
            String option = model.getSelectedInitializer().getOptionByAlias(MODULATOR_OUTPUT_ENABLE);

            // The MDOE property is enabled,
            //  none of the other initializers are using the MDOUT feature,
            //  and the MDOUT pin is allocated.
            if (option.equals("enabled")
                    && (!model.anyInitializerExceptSelectedUsesByAlias(MODULATOR_OUTPUT_ENABLE, "enabled"))
                     && (pinMDOUT != null))
            {
                // The MDOUT alert is removed rather than raised here, since after removal no
                // initializer enables the output.
                PCGManager.getManager().releasePin(pinMDOUT);
                pinMDOUT = null;
                removeAlert(ALERT_ID_NO_MDOUT_PIN);
            }

            // Get the MDMS property from the initializer.
            option = model.getSelectedInitializer().getOptionByAlias(MODULATOR_SOURCE_SELECT);
            // releaseModulesBySettingOption keeps a module or pin that another initializer still
            // uses for the same setting, or that any initializer uses for one of the other two
            // selects.
            releaseModulesBySettingOption(MODULATOR_SOURCE_SELECT, option);

            // Get the MDCH property from the initializer.
            option = model.getSelectedInitializer().getOptionByAlias(HIGH_CARRIER_SELECT);
            releaseModulesBySettingOption(HIGH_CARRIER_SELECT, option);

            // Get the MDCL property from the initializers.
            option = model.getSelectedInitializer().getOptionByAlias(LOW_CARRIER_SELECT);
            releaseModulesBySettingOption(LOW_CARRIER_SELECT, option);

            // Removal comes last, after all three selects are released, and the viewer then shows
            // whichever initializer the model has selected.
            model.removeSelectedInitializer();
            displayCurrentInitializerSettings();
        }
        // Select a different initializer.
        else if (property.equals("initializerChanged"))
        {
            // The event value is cast to Integer, so the viewer must send the index boxed as an
            // Integer.
            int selectedInitializerIndex = (Integer) ve.getValue();
            model.setSelectedInitializer(selectedInitializerIndex);
            displayCurrentInitializerSettings();
        }
        // Change the current intializer's name.
        else if (property.equals("initializerNameChanged"))
        {
            model.setSelectedInitializerName(ve.getValue().toString());
        }
        // Change the current initialzier's comment.
        else if (property.equals("initializerComment"))
        {
            model.setSelectedInitializerComment(ve.getValue().toString());
        }
    }
    
    //Viewer other settings
    private void viewerSetting(ViewerEvent ve)
    {
        // The value is turned into text with toString, so every setting event must carry a
        // non-null value.
        String property = ve.getProperty();
        String option = ve.getValue().toString();

        if (property.equals(MODULATOR_SOURCE_SELECT))
        {
            // The selected initializer still holds the old option here, because the model is
            // updated only at the end of this method. The old source is released before the new
            // one is requested. If initializer A moves MDCH from "CCP1" to "MDCIN1" and nothing
            // else uses "CCP1", CCP1 or ECCP1 is released and the MDCIN1 pin is requested.
            final String currModSrc = model.getSelectedInitializer().getOptionByAlias(MODULATOR_SOURCE_SELECT);
            releaseModulesBySettingOption(MODULATOR_SOURCE_SELECT, currModSrc);
            requestModulesByOption(option);
        }
        else if (property.equals(HIGH_CARRIER_SELECT))
        {
            final String currHighSrc = model.getSelectedInitializer().getOptionByAlias(HIGH_CARRIER_SELECT);
            releaseModulesBySettingOption(HIGH_CARRIER_SELECT, currHighSrc);
            requestModulesByOption(option);
        }
        else if (property.equals(LOW_CARRIER_SELECT))
        {
            final String currLowSrc = model.getSelectedInitializer().getOptionByAlias(LOW_CARRIER_SELECT);
            releaseModulesBySettingOption(LOW_CARRIER_SELECT, currLowSrc);
            requestModulesByOption(option);
        }
        else if (property.equals(MODULATOR_OUTPUT_ENABLE))
        {
            if (option.equals("enabled"))
            {
                // The pin is requested only when not held; an unavailable pin leaves the alert in
                // place instead of failing.
                if(pinMDOUT == null)
                {
                    if(PCGManager.getManager().isPinAvailable("MDOUT", moduleBase))
                    {
                        Pin pin = PCGManager.getManager().requestPin("MDOUT", moduleBase);
                        setMDOUTPin(pin, "MDOUT");
                        removeAlert(ALERT_ID_NO_MDOUT_PIN);
                    }
                    else
                    {
                        reportAlert(ALERT_ID_NO_MDOUT_PIN, ALERT_MESSAGE_NO_MDOUT_PIN);
                    }
                }
            }
            else
            {
                // The pin is kept while another initializer still enables MDOE. Once it is
                // released, the missing-pin alert is reported.
                if ((pinMDOUT != null) 
                        && (!model.anyInitializerExceptSelectedUsesByAlias(MODULATOR_OUTPUT_ENABLE, "enabled")))
                {
                    PCGManager.getManager().releasePin(pinMDOUT);
                    pinMDOUT = null;
                    reportAlert(ALERT_ID_NO_MDOUT_PIN, ALERT_MESSAGE_NO_MDOUT_PIN);
                }
            }
        }
        
        // Every setting event, including ones with no pin or module side effect, is written to the
        // selected initializer here, after the release and request steps.
        model.updateSelectedInitializerByAlias(property, option);
    }

    @Override
    public void moduleChanged(ModuleEvent me)
    {
        
    }
    
    /**
     * The four setters store the pin and configure it as digital with starting value false and
     * weak pull-up off. Only MDOUT is set as an output.
     */
    private void setMDCIN1Pin(Pin pin, String pinName)
    {
        pinMDCIN1 = pin;
        pinMDCIN1.setCustomName(pinName);
        pinMDCIN1.setDirection(Pin.INPUT);
        pinMDCIN1.setDigital(true);
        pinMDCIN1.setStartingValue(false);
        pinMDCIN1.setWpuEnable(false);
    }

    private void setMDCIN2Pin(Pin pin, String pinName)
    {
        pinMDCIN2 = pin;
        pinMDCIN2.setCustomName(pinName);
        pinMDCIN2.setDirection(Pin.INPUT);
        pinMDCIN2.setDigital(true);
        pinMDCIN2.setStartingValue(false);
        pinMDCIN2.setWpuEnable(false);
    }

    private void setMDMINPin(Pin pin, String pinName)
    {
        pinMDMIN = pin;
        pinMDMIN.setCustomName(pinName);
        pinMDMIN.setDirection(Pin.INPUT);
        pinMDMIN.setDigital(true);
        pinMDMIN.setStartingValue(false);
        pinMDMIN.setWpuEnable(false);
    }

    private void setMDOUTPin(Pin pin, String pinName)
    {
        pinMDOUT = pin;
        pinMDOUT.setCustomName(pinName);
        pinMDOUT.setDirection(Pin.OUTPUT);
        pinMDOUT.setDigital(true);
        pinMDOUT.setStartingValue(false);
        pinMDOUT.setWpuEnable(false);
    }

    /**
     * setting1 and setting2 become the two selects other than the given one; an unknown setting
     * leaves both as MDMS. The option is then mapped to a pin or module by substring, in a fixed
     * order: "external" or "MDMIN", MDCIN1, MDCIN2, USART, COUT, CCP, "clock" or "ref", and any
     * other option is released under its own name. Because the first matching branch wins,
     * changing this order changes which resource is released.
     */
    private void releaseModulesBySettingOption(String setting, String option)
    {
        String setting1;
        String setting2;
        
        setting1 = setting2 = MODULATOR_SOURCE_SELECT;
        
        //set the string for the settings 
        if(setting.equals(MODULATOR_SOURCE_SELECT))
        {
            setting1 = HIGH_CARRIER_SELECT;
            setting2 = LOW_CARRIER_SELECT;
        }
        else if(setting.equals(HIGH_CARRIER_SELECT))
        {
            setting1 = MODULATOR_SOURCE_SELECT;
            setting2 = LOW_CARRIER_SELECT;
        }
        else if(setting.equals(LOW_CARRIER_SELECT))
        {
            setting1 = MODULATOR_SOURCE_SELECT;
            setting2 = HIGH_CARRIER_SELECT;
        }
            
        // The same-setting check skips the selected initializer, but the other-setting checks
        // include it. If the selected initializer has MDMS and MDCH both set to "CCP1", changing
        // MDCH keeps CCP1.
        if (model.anyInitializerExceptSelectedUsesByAlias(setting, option)
                || (model.anyInitializerUsesByAlias(setting1, option))
                || (model.anyInitializerUsesByAlias(setting2, option)))
        {
            // Avoid releasing the module if any of the initializers are using it.
            return;
        }

        // The software bit uses no module or pin. Skip this.
        if (option.equals(MODULATOR_SOURCE_SELECT_MDBIT))
            return;

        if (option.contains("external") || option.contains("MDMIN"))
        {
            if (pinMDMIN != null)
            {
                PCGManager.getManager().releasePin(pinMDMIN);
                pinMDMIN = null;
            }
        }
        else if (option.contains("MDCIN1"))
        {
            if (pinMDCIN1 != null)
            {
                PCGManager.getManager().releasePin(pinMDCIN1);
                pinMDCIN1 = null;
            }
        }
        else if (option.contains("MDCIN2"))
        {
            if (pinMDCIN2 != null)
            {
                PCGManager.getManager().releasePin(pinMDCIN2);
                pinMDCIN2 = null;
            }
        }
        else if (option.contains("USART"))
        {
            // Only the digits of the option are kept, so "USART2" yields "2" and releases
            // "EUSART2".
            String instance = option.replaceAll("\\D+", ""); // Remove all non-digit characters.
            releaseModule("EUSART" + instance, this);
        }
        else if (option.contains("COUT"))
        {
            // Removing "COUT" leaves the instance, so "COUT1" releases "CMP1", the same name the
            // request path builds.
            String instance = option.replaceAll("COUT", "");
            releaseModule("CMP" + instance, this);
        }
        else if (option.contains("CCP"))
        {
            // Only one of the two is released, and the plain CCP is checked first.
            String instance = option.replaceAll("CCP", "");
            // Release the CCP or the enhanced CCP, whichever is in use.
            if (usesModule("CCP" + instance))
                releaseModule("CCP" + instance, this);
            else if (usesModule("ECCP" + instance))
                releaseModule("ECCP" + instance, this);
        }
        else if (option.contains("clock") || option.contains("ref"))
        {
            releaseModule("CLKREF", this);
        }
        else // Non-xPort modules.
        {
            releaseModule(option, this);
        }
    }

    /**
     * Maps an option to a pin or module in its own order: "external" (exact) or "MDMIN", CCP,
     * MSSP, COUT, USART, MDCIN1 and MDCIN2 (exact), then "clock" or "ref". Any other option is
     * requested as a module of that name with no mode. Pins are checked with isPinAvailable before
     * requestPin, and the result sets or clears the matching alert.
     */
    private void requestModulesByOption(String option)
    {
        String pinName;
    
        if(option.equals("external") || option.contains("MDMIN"))
        {
            if (pinMDMIN == null)
            {
                pinName = "MDMIN";
                if(PCGManager.getManager().isPinAvailable(pinName, moduleBase))
                {
                    Pin pin = PCGManager.getManager().requestPin(pinName, moduleBase);
                    setMDMINPin(pin, pinName);
                    removeAlert(ALERT_ID_NO_MDMIN_PIN);
                }
                else
                {
                    reportAlert(ALERT_ID_NO_MDMIN_PIN, ALERT_MESSAGE_NO_MDMIN_PIN);
                }
            }
        }
        else if (option.contains("CCP"))
        {
            // The greedy pattern drops everything up to the last 'P', so "CCP1" gives "1" and
            // "ECCP2" gives "2".
            String ccpInstance = option.replaceAll(".*P", ""); // Keep the text after the last 'P'.
            // Becomes true only when this call's ECCP request returns true. A failed ECCP request
            // falls through to a plain CCP in "PWM" mode.
            boolean eccpModule = false;

            // First check for enhanced CCP.
            if (! usesModule("ECCP" + ccpInstance))
            {
                // Always want to use enhanced if exists. Add to collection.
                eccpModule = requestModule("ECCP" + ccpInstance, "Enhanced PWM", this);
            }

            // If no enhanced CCP was added.
            if (! eccpModule)
            {
                // If it already exists, skip this step. Otherwise,
                if (! usesModule("CCP" + ccpInstance))
                {
                    // It was not added as an enhanced CCP. Add it to collection.
                    requestModule("CCP" + ccpInstance, "PWM", this);
                }
            }
        }
        else if (option.contains("MSSP"))
        {
            // Do not request any modules that already exists.
            if (! usesModule(option))
            {
                // We need to do this since the MSSP has multiple modes.
                // We want to keep this in SPI master unless otherwise changed by the user.
                requestModule(option, "SPI Master", this);
            }
        }
        else if (option.contains("COUT"))
        {
            // The greedy ".*T" swaps everything up to the last 'T' for "CMP", so "COUT1" becomes
            // "CMP1".
            String compInstance = option.replaceAll(".*T", "CMP");

            // Do not request any modules that already exists.
            if (! usesModule(compInstance))
            {
                requestModule(compInstance, null, this);
            }
        }
        else if (option.contains("USART"))
        {
            // Digits only, as on the release path, so "USART1" requests "EUSART1".
            String instance = option.replaceAll("\\D+", ""); // Remove all non-digit characters.
            
            // Do not request any modules that already exists.
            if (! usesModule("EUSART" + instance))
            {
                // We need to do this since the EUSART has multiple modes.
                // We want to keep this in Asynchronous mode unless otherwise changed by the user.
                requestModule("EUSART" + instance, "EUSART Asynchronous(NRZ)", this);
            }
        }
        else if (option.equals("MDCIN1"))
        {
            if (pinMDCIN1 == null)
            {
                pinName = "MDCIN1";
                if(PCGManager.getManager().isPinAvailable(pinName, moduleBase))
                {
                    Pin pin = PCGManager.getManager().requestPin(pinName, moduleBase);
                    setMDCIN1Pin(pin, pinName);
                    removeAlert(ALERT_ID_NO_MDCIN1_PIN);
                }
                else
                {
                    reportAlert(ALERT_ID_NO_MDCIN1_PIN, ALERT_MESSAGE_NO_MDCIN1_PIN);
                }
            }
        }
        else if (option.equals("MDCIN2"))
        {
            if (pinMDCIN2 == null)
            {
                pinName = "MDCIN2";
                if(PCGManager.getManager().isPinAvailable(pinName, moduleBase))
                {
                    Pin pin = PCGManager.getManager().requestPin(pinName, moduleBase);
                    setMDCIN2Pin(pin, pinName);
                    removeAlert(ALERT_ID_NO_MDCIN2_PIN);
                }
                else
                {
                    reportAlert(ALERT_ID_NO_MDCIN2_PIN, ALERT_MESSAGE_NO_MDCIN2_PIN);
                }
            }
        }
        else if (option.contains("clock") || option.contains("ref"))
        {
            // We always want to use the clock reference module.
            if (! usesModule("CLKREF"))
            {
                // This will add the CLKREF instance.
                requestModule("CLKREF", null, this);
            }
        } 
        else // Non-xPort modules.
        {
            // Do not request any modules that already exists.
            if (! usesModule(option))
            {
                // A null mode is passed, so the requested module keeps the mode the manager gives
                // it.
                requestModule(option, null, this);
            }
        }
    }

    /**
     * Reports whether any initializer names the pin in MDMS, MDCH or MDCL. The MDMIN pin appears
     * in those options as "external", so its name is mapped to that value before the checks.
     */
    boolean isPinUsed(String pin)
    {
        if (pin.equals("MDMIN"))
        {
            pin = "external";
        }
        
        // Check if the pin is used in any of the initializers.
        return (model.anyInitializerUsesByAlias(MODULATOR_SOURCE_SELECT, pin)
                || model.anyInitializerUsesByAlias(HIGH_CARRIER_SELECT, pin)
                || model.anyInitializerUsesByAlias(LOW_CARRIER_SELECT, pin));
    }
}
