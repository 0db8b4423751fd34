/*
 * Lets the user edit a Date held in a JFormattedTextField. setField reads the field's Date, or the
 * current time when it is null, into thisDate and loads the year, hour and minute spinners and the
 * month combo box. makeMonth then builds one button per day. Spinner and combo changes rebuild
 * thisDate from the controls through updateDate or makeMonth, and a day button changes only the
 * day of month. Each rebuild shows thisDate in dateText through dateFormatter. OK writes thisDate
 * back to the field and disposes the dialog; Cancel disposes it and leaves the field unchanged.
 * Until setField runs, thisDate is null and updateDate and makeMonth do nothing.
 */
package CalendarControl;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class CalendarDialog extends JDialog 
{

    /**
     * The date being edited, shared by every handler; it is null from construction until setField
     * runs.
     */
    private Date thisDate;
    SimpleDateFormat dateFormatter;
    String formatString;

    /**
     * Creates new form CalendarDialog
     */
    public CalendarDialog(Frame parent, boolean modal) 
    {
        super(parent, modal);
        initComponents();
        // Shows, for example, the full month name, a two-digit day, a four-digit year and a
        // 24-hour time in dateText, until setFormat replaces it.
        this.dateFormatter = new SimpleDateFormat("MMMM dd, yyyy HH:mm");
        
        // The order must match GregorianCalendar month numbers 0 to 11, because updateDate and
        // setField use the combo index directly as the month. Adding the first item selects it and
        // fires the item listener, whose makeMonth call returns at once because thisDate is still
        // null.
        monthCB.removeAllItems();
        monthCB.addItem("January");
        monthCB.addItem("February");
        monthCB.addItem("March");
        monthCB.addItem("April");
        monthCB.addItem("May");
        monthCB.addItem("June");
        monthCB.addItem("July");
        monthCB.addItem("August");
        monthCB.addItem("September");
        monthCB.addItem("October");
        monthCB.addItem("November");
        monthCB.addItem("December");

        // Without a pattern the default number editor would group digits and show a year such as
        // 2024 as 2,024; "0000" also pads to at least four digits, and "00" shows hours and
        // minutes as two digits.
        yearSpin.setEditor(new JSpinner.NumberEditor(yearSpin, "0000  "));
        hourSpin.setEditor(new JSpinner.NumberEditor(hourSpin, "00"));
        minuteSpin.setEditor(new JSpinner.NumberEditor(minuteSpin, "00"));
        
    }

   // sets thisDate based on user selections
    public void updateDate()
    {
        // Guards the listener calls that happen before setField, such as the one fired while the
        // month names are added in the constructor.
        if (thisDate == null) {return;}
        try 
        {
            GregorianCalendar cal = new GregorianCalendar();
            // Starting from thisDate keeps its day of month and seconds. The day is set to 1 while
            // the month and year change, then limited to the new month's length, so day 31 with
            // the month set to April becomes April 30 instead of rolling over to May 1.
            cal.setTime(thisDate);
            int dayNumber = cal.get(GregorianCalendar.DAY_OF_MONTH);
            cal.set(GregorianCalendar.DAY_OF_MONTH, 1);
            
            int month = monthCB.getSelectedIndex();
            cal.set(GregorianCalendar.MONTH, month);
            // The spinners use the default number model and setField fills them with int values,
            // so their values are Integers and these casts hold.
            int yearNumber = (Integer)yearSpin.getValue();
            cal.set(GregorianCalendar.YEAR, yearNumber);
            cal.set(GregorianCalendar.DAY_OF_MONTH, Math.min(dayNumber, cal.getActualMaximum(GregorianCalendar.DAY_OF_MONTH)));
            int hourNumber = (Integer)hourSpin.getValue();
            cal.set(GregorianCalendar.HOUR_OF_DAY, hourNumber);
            int minuteNumber = (Integer)minuteSpin.getValue();
            cal.set(GregorianCalendar.MINUTE, minuteNumber);
            
            // If any step above throws, the stack trace is printed and thisDate and dateText keep
            // their previous values.
            thisDate = cal.getTime(); 
            dateText.setText(dateFormatter.format(thisDate));
                
        }
        catch (Exception e) {e.printStackTrace();}
    }

    // clicking one of the day buttons sets thisDate to the day
    private void dayBtnActionPerformed(ActionEvent evt) 
    {
        JButton btn = (JButton) evt.getSource();
        // Day labels below 10 are padded with spaces, as in " 5 ", so trim is needed before
        // parsing.
        int day = Integer.parseInt(btn.getText().trim());
        GregorianCalendar cal = new GregorianCalendar();
        // This starts from thisDate as the last updateDate left it, so month, year and time
        // already match the controls, and the day needs no limit because buttons exist only for
        // days of the shown month.
        cal.setTime(thisDate);
        cal.set(GregorianCalendar.DAY_OF_MONTH, day);
        
        thisDate = cal.getTime(); 
        dateText.setText(dateFormatter.format(thisDate)); 
    }
    
    // creates Buttons for each day of the current month and all the code for
    // clicking them (dayBtnActionPerformed) to set the date
    JButton [] dayButtons = null;
    /**
     * Clears daysPanel and refills it, and replaces dayButtons with a new array whose index is the
     * day number minus one. updateDate runs first so that the grid is drawn for the month and year
     * currently in the controls.
     */
    public void makeMonth()
    {
        if (thisDate == null) {return;}
        daysPanel.removeAll();
        updateDate();
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(thisDate);
        cal.set(GregorianCalendar.DAY_OF_MONTH, 1);
        
        // DAY_OF_WEEK is 1 for Sunday, so subtracting 1 gives the column of the first day under
        // the Sun to Sat labels, which run from column 0 to 6.
        int weekDay = cal.get(GregorianCalendar.DAY_OF_WEEK) - 1;
        int last = cal.getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
        
        int day = 1;
        int week = 0;
        JLabel sundayName = new JLabel("Sun");
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        daysPanel.add(sundayName, gridBagConstraints);  
        
        JLabel mondayName = new JLabel("Mon");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        daysPanel.add(mondayName, gridBagConstraints);
        
        JLabel tuesdayName = new JLabel("Tue");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        daysPanel.add(tuesdayName, gridBagConstraints);
        
        JLabel wednesdayName = new JLabel("Wed");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        daysPanel.add(wednesdayName, gridBagConstraints);
        
        JLabel thursdayName = new JLabel("Thu");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        daysPanel.add(thursdayName, gridBagConstraints);
        
        JLabel fridayName = new JLabel("Fri");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        daysPanel.add(fridayName, gridBagConstraints);
        
        JLabel saturdayName = new JLabel("Sat");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 0;
        daysPanel.add(saturdayName, gridBagConstraints);
        
        
        
        // Day buttons start at row 1, below the labels. For a month whose first day is a
        // Wednesday, weekDay starts at 3, so day 4 lands in column 6. The counter then passes 6,
        // so day 5 wraps to column 0 of the next row.
        dayButtons = new JButton[last];
        for ( ; day <= last; ++day)
        {
            String name = Integer.toString(day);
            if (day < 10) {name = " " + name + " ";}
            JButton thisDay = new JButton(name);
            gridBagConstraints = new java.awt.GridBagConstraints();
            gridBagConstraints.gridx = weekDay;
            gridBagConstraints.gridy = week+1;
            thisDay.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent evt) 
                {
                    dayBtnActionPerformed(evt);
                }
            });
            daysPanel.add(thisDay, gridBagConstraints);
            dayButtons[day -1 ] = thisDay;
            thisDay.setMaximumSize(new Dimension(30,30));
            ++weekDay;
            if (weekDay > 6)
            {
                week ++;
                weekDay = 0;
            }
        }
        // The panel's children change while it may already be showing, so layout and painting have
        // to be redone explicitly.
        daysPanel.revalidate();
        daysPanel.repaint();
    }

    /**
     * Each setValue below can fire its listener and rebuild thisDate from controls that are only
     * partly loaded. The date comes right again once all four controls hold their values. The
     * explicit makeMonth call covers the case where the month index was already selected, because
     * then no item event fires.
     */
    public void setField(JFormattedTextField field)
    {
        this.field = field;
        thisDate = (Date)field.getValue();
        GregorianCalendar cal = new GregorianCalendar();
        if (thisDate != null) {cal.setTime(thisDate);} else {thisDate = cal.getTime();}
        
        int yearNumber = cal.get(GregorianCalendar.YEAR);
        yearSpin.setValue(yearNumber);
        int hourNumber = cal.get(GregorianCalendar.HOUR_OF_DAY);
        hourSpin.setValue(hourNumber);
        int minuteNumber = cal.get(GregorianCalendar.MINUTE);
        minuteSpin.setValue(minuteNumber);
        int monthNumber= cal.get(GregorianCalendar.MONTH);
        monthCB.setSelectedIndex(monthNumber);
        
        makeMonth();
        
        // The day comes from the calendar read before the controls were loaded. It is a valid day
        // of that same month, so the index is within dayButtons.
        int dayNumber = cal.get(GregorianCalendar.DAY_OF_MONTH);
        dayButtons[dayNumber - 1].requestFocus();
    }
    
    /**
     * The new pattern is applied at the next updateDate or day click; text already in dateText is
     * not reformatted here.
     */
    public void setFormat(String formatstring)
    {
        dateFormatter = new SimpleDateFormat(formatstring);
    }
        
    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        CalendarPanel = new JPanel();
        monthCB = new JComboBox<>();
        okBtn = new JButton();
        cancelBtn = new JButton();
        yearSpin = new JSpinner();
        daysPanel = new JPanel();
        minuteSpin = new JSpinner();
        jLabel1 = new JLabel();
        hourSpin = new JSpinner();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        dateText = new JTextField();

        // Closing the window disposes it the same way Cancel does, so the field is left unchanged.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Date Time Picker");

        // Row 0 holds the hour and minute labels, row 1 the month, year, hour and minute controls,
        // row 2 the day grid, row 4 the date text and row 5 the Cancel and OK buttons.
        CalendarPanel.setLayout(new GridBagLayout());

        CalendarPanel.setBackground(new Color(204, 204, 255));
        CalendarPanel.setPreferredSize(new Dimension(420, 300));

        monthCB.setFont(new Font("Arial", Font.BOLD, 14));
        monthCB.setPreferredSize(new Dimension(122, 25));
        monthCB.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                monthCBItemStateChanged(evt);
            }
        });
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(0, 10, 0, 5);
        CalendarPanel.add(monthCB, gridBagConstraints);

        okBtn.setText("OK");
        okBtn.setPreferredSize(new Dimension(80, 26));
        okBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                okBtnActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.insets = new Insets(3, 0, 3, 0);
        CalendarPanel.add(okBtn, gridBagConstraints);

        cancelBtn.setText("Cancel");
        cancelBtn.setPreferredSize(new Dimension(80, 26));
        cancelBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelBtnActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new Insets(3, 0, 3, 0);
        CalendarPanel.add(cancelBtn, gridBagConstraints);

        yearSpin.setPreferredSize(new Dimension(60, 25));
        yearSpin.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                yearSpinStateChanged(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        CalendarPanel.add(yearSpin, gridBagConstraints);

        daysPanel.setLayout(new GridBagLayout());

        daysPanel.setBackground(new Color(204, 255, 204));
        daysPanel.setPreferredSize(new Dimension(350, 200));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 9;
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        CalendarPanel.add(daysPanel, gridBagConstraints);

        minuteSpin.setPreferredSize(new Dimension(50, 25));
        minuteSpin.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                minuteSpinStateChanged(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        CalendarPanel.add(minuteSpin, gridBagConstraints);

        jLabel1.setFont(new Font("Tahoma", Font.BOLD, 12));
        jLabel1.setText(":");
        jLabel1.setPreferredSize(new Dimension(5, 25));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 1, 0, 1);
        CalendarPanel.add(jLabel1, gridBagConstraints);

        hourSpin.setPreferredSize(new Dimension(50, 25));
        hourSpin.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                hourSpinStateChanged(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 10, 0, 0);
        CalendarPanel.add(hourSpin, gridBagConstraints);

        jLabel2.setText("hour");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 0;
        CalendarPanel.add(jLabel2, gridBagConstraints);

        jLabel3.setText("minute");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        CalendarPanel.add(jLabel3, gridBagConstraints);

        dateText.setFont(new Font("Tahoma", Font.ITALIC, 14));
        dateText.setHorizontalAlignment(SwingConstants.CENTER);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 10;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        CalendarPanel.add(dateText, gridBagConstraints);

        getContentPane().add(CalendarPanel, BorderLayout.NORTH);

        // The size set by pack is what CalendarButtonPanel reads through getWidth and getHeight
        // when it places the dialog.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void minuteSpinStateChanged(ChangeEvent evt) {//GEN-FIRST:event_minuteSpinStateChanged
        int minute = (Integer)minuteSpin.getValue();
        // Setting the clamped value fires this listener again, so updateDate runs twice, both
        // times reading the clamped minute.
        if (minute > 59) {minuteSpin.setValue(59);}
        if (minute < 0) {minuteSpin.setValue(0);}
        updateDate();
    }//GEN-LAST:event_minuteSpinStateChanged

    private void hourSpinStateChanged(ChangeEvent evt) {//GEN-FIRST:event_hourSpinStateChanged
        int hour = (Integer)hourSpin.getValue();
        // Keeps hours within 0 to 23.
        if (hour > 23) {hourSpin.setValue(23);}
        if (hour < 0) {hourSpin.setValue(0);}
        
        updateDate();
    }//GEN-LAST:event_hourSpinStateChanged

    private void yearSpinStateChanged(ChangeEvent evt) {//GEN-FIRST:event_yearSpinStateChanged
       // A year change can change the length of February, so the whole day grid is rebuilt rather
       // than only thisDate.
       makeMonth();
    }//GEN-LAST:event_yearSpinStateChanged

    private void monthCBItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_monthCBItemStateChanged
        int month = -1;
        String monthName = "";
        // Changing the selection fires DESELECTED for the old item and SELECTED for the new one.
        // Only the SELECTED event rebuilds the grid, so each change rebuilds it once.
        if(evt.getStateChange() == ItemEvent.SELECTED)
        {
            month = monthCB.getSelectedIndex();
            monthName = (String) monthCB.getSelectedItem();
            makeMonth();
        }
        // This prints for both events; a deselect event prints -1 and an empty name.
        System.out.println("cb change " +month + " " + monthName);

    }//GEN-LAST:event_monthCBItemStateChanged

    private void okBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_okBtnActionPerformed
        if (field == null) {return;}
        try 
        {
            // The controls are folded into thisDate once more before it is written. If anything
            // throws, the trace is printed and the dialog stays open, because dispose is not
            // reached.
            updateDate();
            field.setValue(thisDate);
            this.dispose();
        } 
        catch (Exception e) {e.printStackTrace();}
        
    }//GEN-LAST:event_okBtnActionPerformed

    private void cancelBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cancelBtnActionPerformed
        this.dispose();
    }//GEN-LAST:event_cancelBtnActionPerformed

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
    

        /* Create and display the dialog */
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                // No field is set here, so thisDate stays null. The day grid stays empty and OK
                // returns without closing the dialog.
                CalendarDialog dialog = new CalendarDialog(new JFrame(), true);
                dialog.setVisible(true);
            }
        });
    }

    // Variables declaration//GEN-BEGIN:variables
    private JPanel CalendarPanel;
    private JButton cancelBtn;
    private JTextField dateText;
    private JPanel daysPanel;
    private JSpinner hourSpin;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JSpinner minuteSpin;
    private JComboBox monthCB;
    private JButton okBtn;
    private JSpinner yearSpin;
    // End of variables declaration//GEN-END:variables

    JFormattedTextField field = null;
}
