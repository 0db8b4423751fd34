/*
 * Drives CalendarButtonPanel inside a real, visible frame, as a calling program would use it. Each
 * click is posted to the event thread without waiting, and the test then polls for a showing
 * CalendarDialog. It first clicks a panel with no field and checks that nothing opens. It then
 * opens the bound panel's dialog and checks where the dialog stands and that it starts on the
 * field's month and year. Finally it picks a new date and time and confirms that OK writes them
 * back to the field. The control lookups come from CalendarDialogTest.
 */
package CalendarControl;

import static CalendarControl.CalendarDialogTest.button;
import static CalendarControl.CalendarDialogTest.date;
import static CalendarControl.CalendarDialogTest.find;
import static CalendarControl.CalendarDialogTest.month;
import static CalendarControl.CalendarDialogTest.onEdt;
import static CalendarControl.CalendarDialogTest.spinners;
import static org.junit.Assert.assertEquals;

import java.awt.FlowLayout;
import java.awt.Window;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * A calling program's frame: a date field with the calendar button beside it.
 */
public class CalendarButtonPanelTest {

    /**
     * Scans every window the JVM knows and returns the first CalendarDialog that is on screen, or
     * null when none is.
     */
    static CalendarDialog showingDialog() {
        for (Window w : Window.getWindows()) {
            if (w instanceof CalendarDialog && w.isShowing()) {return (CalendarDialog) w;}
        }
        return null;
    }

    /**
     * Polls up to 100 times, 50 ms apart (about five seconds), until whether a dialog is showing
     * matches the wanted state. It then reads the dialog again on the event thread and asserts on
     * it, so it returns null when showing is false.
     */
    static CalendarDialog awaitDialog(boolean showing) throws Exception {
        // The loop reads the window list off the event thread only as a wait condition; the value
        // the test checks is taken on the event thread below.
        for (int i = 0; i < 100 && (showingDialog() != null) != showing; i++) {Thread.sleep(50);}
        final CalendarDialog[] dialog = new CalendarDialog[1];
        // A one-element array lets the lambda hand its result out, since a lambda cannot assign a
        // local variable.
        onEdt(() -> dialog[0] = showingDialog());
        assertEquals(showing, dialog[0] != null);
        return dialog[0];
    }

    @Test
    public void clickOpensTheDialogBesideTheButtonAndOkWritesTheField() throws Exception {
        JFormattedTextField field = new JFormattedTextField(new SimpleDateFormat("yyyy-MM-dd HH:mm"));
        field.setValue(date(2024, Calendar.FEBRUARY, 29, 10, 35));
        CalendarButtonPanel panel = new CalendarButtonPanel();
        CalendarButtonPanel noField = new CalendarButtonPanel();
        JFrame frame = new JFrame();
        onEdt(() -> {
            frame.setLayout(new FlowLayout());
            frame.add(field);
            frame.add(panel);
            frame.add(noField);
            frame.pack();
            frame.setLocation(300, 400);
            frame.setVisible(true);
            panel.setField(field);
        });

        // A click blocks while the modal dialog it opens is showing, so clicks are not waited for.
        SwingUtilities.invokeLater(() -> find(noField, JButton.class).get(0).doClick());
        // With showing false the loop ends as soon as no dialog is showing, so this asserts that
        // the field-less panel's click left no CalendarDialog on screen.
        awaitDialog(false);

        SwingUtilities.invokeLater(() -> find(panel, JButton.class).get(0).doClick());
        CalendarDialog dialog = awaitDialog(true);
        onEdt(() -> {
            // Where the frame lands is up to the X server; the dialog is clamped to the screen's left edge.
            assertEquals(Math.max(0, panel.getLocationOnScreen().x - dialog.getWidth() / 2), dialog.getX());
            // Index 1 is February, because Calendar months count from zero; this matches the
            // field's 29 February 2024.
            assertEquals(1, month(dialog).getSelectedIndex());
            List<JSpinner> s = spinners(dialog);
            assertEquals(2024, s.get(0).getValue());
            // Calendar.JULY is 6 and is used directly as the combo index. The day is clicked only
            // after the month change, once the July grid has replaced February's.
            month(dialog).setSelectedIndex(Calendar.JULY);
            s.get(1).setValue(18);
            s.get(2).setValue(45);
            button(dialog, "4").doClick();
            button(dialog, "OK").doClick();
        });
        awaitDialog(false);
        // The month, day, hour and minute all come from the dialog, and the year 2024 is kept from
        // the field.
        onEdt(() -> assertEquals(date(2024, Calendar.JULY, 4, 18, 45), field.getValue()));
        frame.dispose();
    }
}
