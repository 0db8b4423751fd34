/*
 * Opens a frame with a date-and-time field, set to the current moment and formatted to the minute,
 * and places a CalendarButtonPanel beside it that is tied to that field through setField. All
 * window building runs inside a Runnable posted to the Swing event thread.
 */
import java.awt.FlowLayout;
import java.awt.EventQueue;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.WindowConstants;

import CalendarControl.CalendarButtonPanel;

/**
 * A calling program: a date field with the calendar button beside it.
 */
public class CalendarExample {

    public static void main(String args[]) {
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                JFrame frame = new JFrame("Calendar Example");
                frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
                frame.setLayout(new FlowLayout());

                JFormattedTextField dateField = new JFormattedTextField(new SimpleDateFormat("yyyy-MM-dd HH:mm"));
                dateField.setColumns(14);
                dateField.setValue(new Date());
                frame.add(dateField);

                CalendarButtonPanel calendarButton = new CalendarButtonPanel();
                // Without this call a click on the button opens no dialog, as the panel test
                // checks with a second, unbound panel.
                calendarButton.setField(dateField);
                frame.add(calendarButton);

                frame.pack();
                frame.setVisible(true);
            }
        });
    }
}
