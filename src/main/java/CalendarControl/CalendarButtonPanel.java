/*
 * Provides a button that opens a modal CalendarDialog for picking a date and time for a
 * JFormattedTextField. The field comes from setField. A click passes the field to a new dialog,
 * places the dialog around the panel's screen position and shows it. The dialog then writes the
 * chosen date back into the field.
 */
package CalendarControl;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;

public class CalendarButtonPanel extends JPanel {

    /**
     * Creates new form CalendarButtonPanel
     */
    public CalendarButtonPanel() {
        initComponents();
    }

    JFormattedTextField field;
    /**
     * Must be called before the button is clicked; while field is null a click shows no dialog.
     */
    public void setField(JFormattedTextField field) {
        this.field = field;
    }

    private void initComponents() {

        calendarButton = new JButton();

        setLayout(new BorderLayout());

        calendarButton.setBackground(new Color(102, 102, 255));
        calendarButton.setIcon(new ImageIcon(getClass().getResource("/CalendarControl/calendar.GIF")));
        calendarButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                calendarButtonActionPerformed(evt);
            }
        });
        add(calendarButton, BorderLayout.CENTER);
    }

    private void calendarButtonActionPerformed(ActionEvent evt) {
        CalendarDialog picker = new CalendarDialog(null, true);
        if (field == null) {return;}
        picker.setField(field);
        Point loc = getLocationOnScreen();
        int x = loc.x;
        int y = loc.y;
        // The dialog is centred on the button's top left corner and then clamped so it
        // never starts left of or above the screen.
        x = x - picker.getWidth()/2;
        y = y - picker.getHeight()/2;
        if (x < 0) {x = 0;}
        if (y < 0) {y = 0;}

        // The width and height come from the dialog's own pack call in its constructor, so only
        // the position changes here.
        picker.setBounds(x, y, picker.getWidth(), picker.getHeight());
        // The dialog is modal, so this call blocks until the dialog is disposed by OK, Cancel or
        // closing the window.
        picker.setVisible(true);
    }

    private JButton calendarButton;

}
