/*
 * Builds a Swing panel that shows and edits one modulator configuration: the modulator's enable,
 * output, polarity, slew-rate and source-mode options, a modulation source picker, and the high
 * and low carrier options, laid out in two columns. Data moves both ways through the same
 * vocabulary. Inward, displayCurrentInitializerSettings takes an initializer index and fifteen
 * strings and sets each check box, radio pair and combo box to match. Outward, every user click or
 * combo pick calls fireViewerEvent with the category "setting", a setting name such as MDOPOL or
 * MDCH, and a value like "enabled"/"disabled", "inverted"/"not inverted", "one"/"zero" or the
 * combo item's text. The constructor runs initComponents before touching any widget, because every
 * field is null until then.
 */
package lantazo;

import com.microchip.mplab.modules.pcg.core.ModeContainer;
import com.microchip.mplab.modules.pcg.core.elements.Initializer;
import com.microchip.mplab.modules.pcg.core.elements.Setting;
import com.microchip.mplab.modules.pcg.core.models.SettingComboBoxModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * Relies on members inherited from ModeContainer: relayout, setInitializers,
 * setSelectedInitializer, fireViewerEvent, cleanUp and getIt. getIt supplies the container that
 * receives the outer layout built at the end of initComponents.
 */
public class Dsmv1DefaultModeViewer extends ModeContainer {
    /**
     * Widget fields are all assigned once, in initComponents. The jLabelN fields are captions
     * whose text is set there and never changed afterwards in this class.
     */
    private JCheckBox enablePinOuput;
    private JCheckBox highCarrierPinOutput;
    /**
     * Each of the six ButtonGroups holds exactly one two-button pair (inverted/not inverted,
     * synchronized/not synchronized, or manual/automatic), so selecting one button of a pair
     * clears the other.
     */
    private ButtonGroup highCarrierPolarity;
    private JRadioButton highCarrierPolarityInv;
    private JRadioButton highCarrierPolarityNinv;
    /**
     * The three combo boxes are created empty in initComponents and only receive their
     * SettingComboBoxModel in the constructor.
     */
    private JComboBox highCarrierSrcBox;
    private JRadioButton highCarrierSyncDisabled;
    private ButtonGroup highCarrierSyncEnable;
    private JRadioButton highCarrierSyncEnabled;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel21;
    private JLabel jLabel22;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel9;
    private JCheckBox lowCarrierPinOutput;
    private ButtonGroup lowCarrierPolarity;
    private JRadioButton lowCarrierPolarityInv;
    private JRadioButton lowCarrierPolarityNinv;
    private JComboBox lowCarrierSrcBox;
    private JRadioButton lowCarrierSyncDisabled;
    private ButtonGroup lowCarrierSyncEnable;
    private JRadioButton lowCarrierSyncEnabled;
    private JCheckBox mdoutSlewRate;
    private ButtonGroup modSrcMode;
    private JRadioButton modSrcManual;
    private JRadioButton modSrcAutomatic;
    private ButtonGroup modPinOutPolarity;
    private JRadioButton modPinOutPolarityInv;
    private JRadioButton modPinOutPolarityNinv;
    private JComboBox modSrcBox;
    private JCheckBox modSrcPinOutput;
    private JCheckBox modulatorEnable;
    private JPanel settings;

    /**
     * modSrc, highSrc and lowSrc become the item lists of the modulation-source, high-carrier and
     * low-carrier boxes respectively; initializers is handed to the superclass as given.
     */
    public Dsmv1DefaultModeViewer(List<Initializer> initializers, Setting modSrc, Setting highSrc, Setting lowSrc) {
        // Must come first: it creates every widget, and the later steps here call methods on
        // settings and the three combo boxes, which would throw NullPointerException while those
        // fields are still null.
        this.initComponents();
        super.relayout();
        super.setInitializers(initializers);

        // The color is looked up by key in UIManager; if the key is absent, getColor returns null,
        // and a null background makes a Swing component take its parent's background instead.
        Color color = UIManager.getDefaults().getColor("PCG.backgroundColor");
        setBackground(color);
        // settings is a separate child panel, and a JPanel is opaque by default, so it needs the
        // same color set explicitly or it would paint its own default background over this one.
        settings.setBackground(color);

        // Swapping the models keeps the item listeners added in initComponents, because those are
        // registered on each JComboBox, not on its model.
        modSrcBox.setModel(new SettingComboBoxModel(modSrc));
        highCarrierSrcBox.setModel(new SettingComboBoxModel(highSrc));
        lowCarrierSrcBox.setModel(new SettingComboBoxModel(lowSrc));
    }

    /**
     * Pushes one initializer's stored values into the widgets. Every string is compared with
     * equals, so none may be null; a null throws NullPointerException and leaves the widgets after
     * it unchanged. Matching is exact and case-sensitive, so "Enabled" is not "enabled" and shows
     * as unchecked. The parameters arrive as modOE, modSlew, modPol, while the widgets are updated
     * in the order enable, pin output, polarity, slew rate.
     */
    public void displayCurrentInitializerSettings(int selectedInitializer, 
            String modEnable, 
            String modOE, 
            String modSlew, 
            String modPol, 
            String modMDBIT, 
            String modSrcSel, 
            String modSrcOE, 
            String highSrc, 
            String highOE, 
            String highPol, 
            String highSync, 
            String lowSrc, 
            String lowOE, 
            String lowPol, 
            String lowSync) {
        super.setSelectedInitializer(selectedInitializer);
        
        // Check boxes and radio buttons are set with setSelected, which raises no ActionEvent.
        // None of the action handlers at the end of the class run, so displaying stored values
        // does not echo setting events back.
        if(modEnable.equals("enabled")){
            modulatorEnable.setSelected(true);
        }else{
            modulatorEnable.setSelected(false);
        }
        
        if(modOE.equals("enabled")){
            enablePinOuput.setSelected(true);
        }else{
            enablePinOuput.setSelected(false);
        }
        
        // Each radio pair tests for one word and treats anything else as the other state:
        // "inverted" selects the inverted button, while "not inverted", an empty string or a
        // misspelling selects Not Inverted.
        if(modPol.equals("inverted")){
            modPinOutPolarityInv.setSelected(true);
        }else{
            modPinOutPolarityNinv.setSelected(true);
        }
        
        if(modSlew.equals("enabled")){
            mdoutSlewRate.setSelected(true);
        }else{
            mdoutSlewRate.setSelected(false);
        }
        
        // Mirrors the MDBIT handlers: "one" shows Manual (software), which sends "one" when
        // clicked; "zero" or any other value shows Automatic, which sends "zero".
        if(modMDBIT.equals("one")){
            modSrcManual.setSelected(true);
        }else{
            modSrcAutomatic.setSelected(true);
        }
        
        // On a non-editable JComboBox, setSelectedItem looks for a model element that this string
        // equals; if none matches, it returns without changing the current selection. A null
        // argument clears the selection instead.
        modSrcBox.setSelectedItem(modSrcSel);
        
        if(modSrcOE.equals("enabled")){
            modSrcPinOutput.setSelected(true);
        }else{
            modSrcPinOutput.setSelected(false);
        }
        
        // Same lookup rule as the modulation source: highSrc must equal an element of the
        // high-carrier model or the box keeps its old choice.
        highCarrierSrcBox.setSelectedItem(highSrc);
        
        if(highOE.equals("enabled")){
            highCarrierPinOutput.setSelected(true);
        }else{
            highCarrierPinOutput.setSelected(false);
        }
        
        if(highPol.equals("inverted")){
            highCarrierPolarityInv.setSelected(true);
        }else{
            highCarrierPolarityNinv.setSelected(true);
        }
        
        // Sync pairs use "enabled" as the tested word; "disabled" or anything else selects the Not
        // Synchronized button.
        if(highSync.equals("enabled")){
            highCarrierSyncEnabled.setSelected(true);
        }else{
            highCarrierSyncDisabled.setSelected(true);
        }
        
        // Same lookup rule, against the low-carrier model.
        lowCarrierSrcBox.setSelectedItem(lowSrc);
        
        if(lowOE.equals("enabled")){
            lowCarrierPinOutput.setSelected(true);
        }else{
            lowCarrierPinOutput.setSelected(false);
        }
        
        if(lowPol.equals("inverted")){
            lowCarrierPolarityInv.setSelected(true);
        }else{
            lowCarrierPolarityNinv.setSelected(true);
        }
        
        if(lowSync.equals("enabled")){
            lowCarrierSyncEnabled.setSelected(true);
        }else{
            lowCarrierSyncDisabled.setSelected(true);
        }
    }
    
    /**
     * Checks or clears the modulator pin-output box without sending MDOE, because setSelected
     * raises no ActionEvent; nothing in this method reports the change.
     */
    public void enableModulatorPinOutput(boolean enable){
        enablePinOuput.setSelected(enable);
    }

    @Override
    protected void cleanUp() {
        // Superclass cleanup runs first, then removeAll detaches every child component from this
        // container. The widget fields are not cleared and still reference the detached
        // components.
        super.cleanUp();
        removeAll();
    }

    /**
     * Creates each widget and sets its caption, tooltip and listener, then builds two
     * GroupLayouts: one arranging the widgets inside settings, and one placing settings in the
     * container from getIt(). Each anonymous listener only forwards to a private handler near the
     * end of the class, so setting names and values are changed there.
     */
    private void initComponents() {

        modPinOutPolarity = new ButtonGroup();
        modSrcMode = new ButtonGroup();
        highCarrierPolarity = new ButtonGroup();
        highCarrierSyncEnable = new ButtonGroup();
        lowCarrierPolarity = new ButtonGroup();
        lowCarrierSyncEnable = new ButtonGroup();
        settings = new JPanel();
        jLabel4 = new JLabel();
        modPinOutPolarityInv = new JRadioButton();
        modPinOutPolarityNinv = new JRadioButton();
        jLabel5 = new JLabel();
        modSrcManual = new JRadioButton();
        modSrcAutomatic = new JRadioButton();
        jLabel6 = new JLabel();
        highCarrierSrcBox = new JComboBox<>();
        jLabel9 = new JLabel();
        highCarrierPolarityInv = new JRadioButton();
        highCarrierPolarityNinv = new JRadioButton();
        jLabel10 = new JLabel();
        highCarrierSyncEnabled = new JRadioButton();
        highCarrierSyncDisabled = new JRadioButton();
        jLabel11 = new JLabel();
        modSrcBox = new JComboBox<>();
        jLabel17 = new JLabel();
        jLabel18 = new JLabel();
        jLabel19 = new JLabel();
        lowCarrierSrcBox = new JComboBox<>();
        jLabel21 = new JLabel();
        lowCarrierPolarityInv = new JRadioButton();
        lowCarrierPolarityNinv = new JRadioButton();
        jLabel22 = new JLabel();
        lowCarrierSyncEnabled = new JRadioButton();
        lowCarrierSyncDisabled = new JRadioButton();
        modulatorEnable = new JCheckBox();
        enablePinOuput = new JCheckBox();
        mdoutSlewRate = new JCheckBox();
        modSrcPinOutput = new JCheckBox();
        highCarrierPinOutput = new JCheckBox();
        lowCarrierPinOutput = new JCheckBox();

        // Draws a black 1-pixel line on the left, bottom and right edges and none on top.
        settings.setBorder(BorderFactory.createMatteBorder(0, 1, 1, 1, new Color(0, 0, 0)));
        settings.setMaximumSize(new Dimension(370, 376));

        jLabel4.setText("Output Polarity:");

        modPinOutPolarity.add(modPinOutPolarityInv);
        modPinOutPolarityInv.setText("inverted");
        modPinOutPolarityInv.setToolTipText("Modulator output signal is inverted");
        // Radio buttons report through ActionListener, which fires on user actions such as a click
        // but not on setSelected. That keeps displayCurrentInitializerSettings from triggering
        // these handlers.
        modPinOutPolarityInv.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                modPinOutPolarityInvActionPerformed(evt);
            }
        });

        modPinOutPolarity.add(modPinOutPolarityNinv);
        modPinOutPolarityNinv.setText("Not Inverted");
        modPinOutPolarityNinv.setToolTipText("Modulator output signal is not inverted");
        modPinOutPolarityNinv.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                modPinOutPolarityNinvActionPerformed(evt);
            }
        });

        jLabel5.setText("Modulation Source Selection:");

        modSrcMode.add(modSrcManual);
        modSrcManual.setText("Manual (software)");
        modSrcManual.setToolTipText("Allows software to manually set modulation source input to module");
        modSrcManual.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                modSrcManualActionPerformed(evt);
            }
        });

        modSrcMode.add(modSrcAutomatic);
        modSrcAutomatic.setText("Automatic");
        modSrcAutomatic.setToolTipText("Modulation source input to module is not allowed through software");
        modSrcAutomatic.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                modSrcAutomaticActionPerformed(evt);
            }
        });

        jLabel6.setText("Select a  Carrier:");

        // The popup lists at most 10 carriers before it needs a scroll bar.
        highCarrierSrcBox.setMaximumRowCount(10);
        highCarrierSrcBox.setToolTipText("Modulator Data High Carrier Selection");
        // The prototype value sets the box width from that text alone instead of measuring every
        // model item, so a carrier name wider than the prototype may be cut off.
        highCarrierSrcBox.setPrototypeDisplayValue("Chip_VSS");
        // An ItemListener sees two events per change, DESELECTED for the old item and SELECTED for
        // the new one. The handler forwards only the SELECTED one, so each pick sends a single
        // MDCH event.
        highCarrierSrcBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                highCarrierSrcBoxItemStateChanged(evt);
            }
        });

        jLabel9.setText("Carrier Polarity:");

        highCarrierPolarity.add(highCarrierPolarityInv);
        highCarrierPolarityInv.setText("Inverted");
        highCarrierPolarityInv.setToolTipText("Selected high carrier signal is inverted");
        highCarrierPolarityInv.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                highCarrierPolarityInvActionPerformed(evt);
            }
        });

        highCarrierPolarity.add(highCarrierPolarityNinv);
        highCarrierPolarityNinv.setText("Not Inverted");
        highCarrierPolarityNinv.setToolTipText("Selected high carrier signal is not inverted");
        highCarrierPolarityNinv.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                highCarrierPolarityNinvActionPerformed(evt);
            }
        });

        jLabel10.setText("Carrier is:");

        highCarrierSyncEnable.add(highCarrierSyncEnabled);
        highCarrierSyncEnabled.setText("Synchronized");
        highCarrierSyncEnabled.setToolTipText("Modulator waits for a falling edge on the high time carrier signal before allowing a switch to the low time carrier");
        highCarrierSyncEnabled.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                highCarrierSyncEnabledActionPerformed(evt);
            }
        });

        highCarrierSyncEnable.add(highCarrierSyncDisabled);
        highCarrierSyncDisabled.setText("Not Synchonized");
        highCarrierSyncDisabled.setToolTipText("Modulator Output is not synchronized to the high time carrier signal");
        highCarrierSyncDisabled.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                highCarrierSyncDisabledActionPerformed(evt);
            }
        });

        jLabel11.setText("Select a Modulation Source:");

        // The modulation source popup shows up to 15 rows, compared with 10 for each carrier list.
        modSrcBox.setMaximumRowCount(15);
        modSrcBox.setToolTipText("Modulation Source Selection");
        // Clearing the preferred size makes the box compute its own size through its UI delegate,
        // which then uses the prototype value set on the next line.
        modSrcBox.setPreferredSize(null);
        modSrcBox.setPrototypeDisplayValue("EUSART Tx");
        modSrcBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                modSrcBoxItemStateChanged(evt);
            }
        });

        // Both carrier column headers use bold 11-point Tahoma, while the other captions keep the
        // look-and-feel default font.
        jLabel17.setFont(new Font("Tahoma", Font.BOLD, 11));
        jLabel17.setText("Modulator High Carrier");

        jLabel18.setFont(new Font("Tahoma", Font.BOLD, 11));
        jLabel18.setText("Modulator Low Carrier");

        jLabel19.setText("Select a  Carrier:");

        lowCarrierSrcBox.setMaximumRowCount(10);
        lowCarrierSrcBox.setToolTipText("Modulator Data Low Carrier Selection");
        lowCarrierSrcBox.setPrototypeDisplayValue("Chip_VSS");
        lowCarrierSrcBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                lowCarrierSrcBoxItemStateChanged(evt);
            }
        });

        jLabel21.setText("Carrier Polarity:");

        lowCarrierPolarity.add(lowCarrierPolarityInv);
        lowCarrierPolarityInv.setText("Inverted");
        lowCarrierPolarityInv.setToolTipText("Selected low carrier signal is inverted");
        lowCarrierPolarityInv.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                lowCarrierPolarityInvActionPerformed(evt);
            }
        });

        lowCarrierPolarity.add(lowCarrierPolarityNinv);
        lowCarrierPolarityNinv.setText("Not Inverted");
        lowCarrierPolarityNinv.setToolTipText("Selected low carrier signal is not inverted");
        lowCarrierPolarityNinv.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                lowCarrierPolarityNinvActionPerformed(evt);
            }
        });

        jLabel22.setText("Carrier is:");

        lowCarrierSyncEnable.add(lowCarrierSyncEnabled);
        lowCarrierSyncEnabled.setText("Synchronized");
        lowCarrierSyncEnabled.setToolTipText("Modulator waits for a falling edge on the low time carrier signal before allowing a switch to the high time carrier");
        lowCarrierSyncEnabled.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                lowCarrierSyncEnabledActionPerformed(evt);
            }
        });

        lowCarrierSyncEnable.add(lowCarrierSyncDisabled);
        lowCarrierSyncDisabled.setText("Not Synchronized");
        lowCarrierSyncDisabled.setToolTipText("Modulator Output is not synchronized to the low time carrier signal");
        lowCarrierSyncDisabled.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                lowCarrierSyncDisabledActionPerformed(evt);
            }
        });

        // LEADING places the caption to the left of the box. The 1-pixel empty border replaces the
        // look-and-feel border, so these check boxes have the same small inset on every side.
        modulatorEnable.setText("Enable Modulator");
        modulatorEnable.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        modulatorEnable.setHorizontalTextPosition(SwingConstants.LEADING);
        modulatorEnable.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                modulatorEnableActionPerformed(evt);
            }
        });

        enablePinOuput.setText("Enable Pin Output");
        enablePinOuput.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        enablePinOuput.setHorizontalTextPosition(SwingConstants.LEADING);
        enablePinOuput.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                enablePinOuputActionPerformed(evt);
            }
        });

        mdoutSlewRate.setText("Enable MDOUT Pin Slew Rate Limiting");
        // A null border gives this box no inset at all, where its neighbours in the column have 1
        // pixel on each side.
        mdoutSlewRate.setBorder(null);
        mdoutSlewRate.setHorizontalTextPosition(SwingConstants.LEADING);
        mdoutSlewRate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mdoutSlewRateActionPerformed(evt);
            }
        });

        // Checked sends MDMSODIS "enabled" and unchecked sends "disabled", the same mapping as the
        // other check boxes.
        modSrcPinOutput.setText("Enable Modulation Source Pin Output");
        modSrcPinOutput.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        modSrcPinOutput.setHorizontalTextPosition(SwingConstants.LEADING);
        modSrcPinOutput.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                modSrcPinOutputActionPerformed(evt);
            }
        });

        highCarrierPinOutput.setText("Enable High Carrier Pin Output");
        highCarrierPinOutput.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        highCarrierPinOutput.setHorizontalTextPosition(SwingConstants.LEADING);
        highCarrierPinOutput.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                highCarrierPinOutputActionPerformed(evt);
            }
        });

        lowCarrierPinOutput.setText("Enable Low Carrier Pin Output");
        lowCarrierPinOutput.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        lowCarrierPinOutput.setHorizontalTextPosition(SwingConstants.LEADING);
        lowCarrierPinOutput.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                lowCarrierPinOutputActionPerformed(evt);
            }
        });

        // Horizontal axis with two columns. The left column starts after a 10-pixel gap and stacks
        // Enable Modulator, the output polarity pair, the high-carrier sync pair, Enable Pin
        // Output and the slew-rate box, with the High Carrier header under a container gap. After
        // a 40-pixel gap, the right column holds the Low Carrier header, the low sync pair, the
        // modulation source box, source pin output, the source mode pair, the low carrier box, low
        // pin output and low polarity. The high carrier box, pin output and polarity sit in their
        // own left-aligned group, and 35 pixels close the right side.
        GroupLayout settingsLayout = new GroupLayout(settings);
        settings.setLayout(settingsLayout);
        settingsLayout.setHorizontalGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(settingsLayout.createSequentialGroup()
                .addGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(settingsLayout.createSequentialGroup()
                        .addGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(settingsLayout.createSequentialGroup()
                                .addGap(10, 10, 10)
                                .addGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(modulatorEnable)
                                    .addGroup(settingsLayout.createSequentialGroup()
                                        .addComponent(jLabel4)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(modPinOutPolarityInv)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(modPinOutPolarityNinv))
                                    .addGroup(settingsLayout.createSequentialGroup()
                                        .addComponent(jLabel10)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(highCarrierSyncEnabled)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(highCarrierSyncDisabled))
                                    .addComponent(enablePinOuput)
                                    .addComponent(mdoutSlewRate)))
                            .addGroup(settingsLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jLabel17)))
                        .addGap(40, 40, 40)
                        .addGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel18)
                            .addGroup(settingsLayout.createSequentialGroup()
                                .addComponent(jLabel22)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lowCarrierSyncEnabled)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lowCarrierSyncDisabled))
                            .addGroup(settingsLayout.createSequentialGroup()
                                .addComponent(jLabel11)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(modSrcBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addComponent(modSrcPinOutput)
                            .addGroup(settingsLayout.createSequentialGroup()
                                .addComponent(jLabel5)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(modSrcManual)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(modSrcAutomatic))
                            .addGroup(settingsLayout.createSequentialGroup()
                                .addComponent(jLabel19)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lowCarrierSrcBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addComponent(lowCarrierPinOutput)
                            .addGroup(settingsLayout.createSequentialGroup()
                                .addComponent(jLabel21)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lowCarrierPolarityInv)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lowCarrierPolarityNinv))))
                    .addGroup(settingsLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(settingsLayout.createSequentialGroup()
                                .addComponent(jLabel6)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(highCarrierSrcBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addComponent(highCarrierPinOutput)
                            .addGroup(settingsLayout.createSequentialGroup()
                                .addComponent(jLabel9)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(highCarrierPolarityInv)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(highCarrierPolarityNinv)))))
                .addGap(35, 35, 35))
        );
        // Vertical axis decides which left and right items share a row, each aligned on text
        // baseline. Enable Modulator pairs with the source box, pin output with source pin output,
        // and output polarity with source mode. The slew-rate box stands alone, then a 20-pixel
        // gap leads to the carrier headers, carrier boxes, pin outputs, polarities and sync pairs,
        // spaced 10 pixels apart. Every component added on one axis must also appear on the other,
        // or GroupLayout throws IllegalStateException when it lays out.
        settingsLayout.setVerticalGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(settingsLayout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(modulatorEnable)
                    .addComponent(jLabel11)
                    .addComponent(modSrcBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(enablePinOuput)
                    .addComponent(modSrcPinOutput))
                .addGap(10, 10, 10)
                .addGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(modPinOutPolarityInv)
                    .addComponent(modPinOutPolarityNinv)
                    .addComponent(jLabel5)
                    .addComponent(modSrcManual)
                    .addComponent(modSrcAutomatic))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(mdoutSlewRate)
                .addGap(20, 20, 20)
                .addGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel17)
                    .addComponent(jLabel18))
                .addGap(10, 10, 10)
                .addGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel6)
                    .addComponent(highCarrierSrcBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel19)
                    .addComponent(lowCarrierSrcBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(highCarrierPinOutput)
                    .addComponent(lowCarrierPinOutput))
                .addGap(10, 10, 10)
                .addGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel9)
                    .addComponent(highCarrierPolarityInv)
                    .addComponent(highCarrierPolarityNinv)
                    .addComponent(jLabel21)
                    .addComponent(lowCarrierPolarityInv)
                    .addComponent(lowCarrierPolarityNinv))
                .addGap(10, 10, 10)
                .addGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel10)
                    .addComponent(highCarrierSyncEnabled)
                    .addComponent(highCarrierSyncDisabled)
                    .addComponent(jLabel22)
                    .addComponent(lowCarrierSyncEnabled)
                    .addComponent(lowCarrierSyncDisabled))
                .addGap(10, 10, 10))
        );

        // The outer layout is installed on the container returned by getIt(). settings is given a
        // maximum of Short.MAX_VALUE on both axes, so it stretches to fill the width and height,
        // leaving a fixed 10-pixel gap below it.
        GroupLayout layout = new GroupLayout(this.getIt());
        this.getIt().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(settings, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(settings, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(10, 10, 10))
        );
    }

    /**
     * Each radio handler sends a fixed value, and its sibling button sends the other value for the
     * same setting name. For example, Not Inverted sends MDOPOL "not inverted" and Inverted sends
     * MDOPOL "inverted".
     */
    private void modPinOutPolarityNinvActionPerformed(ActionEvent evt) {
        fireViewerEvent("setting", "MDOPOL", "not inverted");
    }

    private void modPinOutPolarityInvActionPerformed(ActionEvent evt) {
        fireViewerEvent("setting", "MDOPOL", "inverted");
    }

    /**
     * Manual sends MDBIT "one" and Automatic sends "zero", which are the same words
     * displayCurrentInitializerSettings tests when it redraws the pair.
     */
    private void modSrcManualActionPerformed(ActionEvent evt) {
        fireViewerEvent("setting", "MDBIT", "one");
    }

    private void modSrcAutomaticActionPerformed(ActionEvent evt) {
        fireViewerEvent("setting", "MDBIT", "zero");
    }

    private void highCarrierPolarityNinvActionPerformed(ActionEvent evt) {
        fireViewerEvent("setting", "MDCHPOL", "not inverted");
    }

    /**
     * Not Synchronized sends MDCHSYNC "disabled", and the Synchronized handler below sends
     * "enabled".
     */
    private void highCarrierSyncDisabledActionPerformed(ActionEvent evt) {
        fireViewerEvent("setting", "MDCHSYNC", "disabled");
    }

    private void lowCarrierPolarityNinvActionPerformed(ActionEvent evt) {
        fireViewerEvent("setting", "MDCLPOL", "not inverted");
    }

    private void lowCarrierSyncDisabledActionPerformed(ActionEvent evt) {
        fireViewerEvent("setting", "MDCLSYNC", "disabled");
    }

    /**
     * Only the SELECTED half of a change is forwarded. The value is the selected item's toString
     * text, so picking an item whose text is "EUSART Tx" sends MDMS "EUSART Tx".
     */
    private void modSrcBoxItemStateChanged(ItemEvent evt) {
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            fireViewerEvent("setting", "MDMS", modSrcBox.getSelectedItem().toString());
        }
    }

    /**
     * Same SELECTED-only filter as the modulation source box; the item text goes out as MDCH.
     */
    private void highCarrierSrcBoxItemStateChanged(ItemEvent evt) {
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            fireViewerEvent("setting", "MDCH", highCarrierSrcBox.getSelectedItem().toString());
        }
    }

    private void highCarrierPolarityInvActionPerformed(ActionEvent evt) {
         fireViewerEvent("setting", "MDCHPOL", "inverted");
    }

    private void highCarrierSyncEnabledActionPerformed(ActionEvent evt) {
       fireViewerEvent("setting", "MDCHSYNC", "enabled");
    }

    /**
     * Low-carrier counterpart: the selected item's text goes out as MDCL.
     */
    private void lowCarrierSrcBoxItemStateChanged(ItemEvent evt) {
        if (evt.getStateChange() == ItemEvent.SELECTED) {
          fireViewerEvent("setting", "MDCL", lowCarrierSrcBox.getSelectedItem().toString());
        }
    }

    private void lowCarrierPolarityInvActionPerformed(ActionEvent evt) {
        fireViewerEvent("setting", "MDCLPOL", "inverted");
    }

    private void lowCarrierSyncEnabledActionPerformed(ActionEvent evt) {
       fireViewerEvent("setting", "MDCLSYNC", "enabled");
    }

    /**
     * Action events fire after the click has toggled the box, so isSelected already holds the new
     * state: a box that ends up checked sends "enabled", and an unchecked one sends "disabled".
     */
    private void modulatorEnableActionPerformed(ActionEvent evt) {
        fireViewerEvent("setting", "MDEN", modulatorEnable.isSelected() ? "enabled" : "disabled");
    }
    
    private void mdoutSlewRateActionPerformed(ActionEvent evt) {
        fireViewerEvent("setting", "MDSLR", mdoutSlewRate.isSelected() ? "enabled" : "disabled");
    }
    
    /**
     * Only a user click on this box sends MDOE; enableModulatorPinOutput and
     * displayCurrentInitializerSettings change the same box without sending anything.
     */
    private void enablePinOuputActionPerformed(ActionEvent evt) {
        fireViewerEvent("setting", "MDOE", enablePinOuput.isSelected() ? "enabled" : "disabled");
    }
    
    private void modSrcPinOutputActionPerformed(ActionEvent evt) {
        fireViewerEvent("setting", "MDMSODIS", modSrcPinOutput.isSelected() ? "enabled" : "disabled");
    }
    
    /**
     * Checked sends MDCLODIS "enabled" and unchecked sends "disabled", the same mapping as the
     * other check boxes.
     */
    private void lowCarrierPinOutputActionPerformed(ActionEvent evt) {
        fireViewerEvent("setting", "MDCLODIS", lowCarrierPinOutput.isSelected() ? "enabled" : "disabled");
    }
    
    /**
     * Checked sends MDCHODIS "enabled" and unchecked sends "disabled", matching the low-carrier
     * box above.
     */
    private void highCarrierPinOutputActionPerformed(ActionEvent evt) {
        fireViewerEvent("setting", "MDCHODIS", highCarrierPinOutput.isSelected() ? "enabled" : "disabled");
    }
}
