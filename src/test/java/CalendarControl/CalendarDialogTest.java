/*
 * Tests CalendarDialog by finding its controls through the component tree and working them on the
 * event thread as a user would. The controls are the month combo box, the year, hour and minute
 * spinners, the buttons whose text is a number, and the plain text field that shows the date. The
 * helpers are static so that CalendarButtonPanelTest can import them. The dialogs are built with a
 * null owner and are never made visible, so a modal dialog never blocks the test. The tests cover
 * loading a date with setField, rebuilding the grid when the month or year changes, keeping the
 * time within bounds, writing on OK, keeping the old value on Cancel or close, and setFormat.
 */
package CalendarControl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagLayout;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Works the real CalendarDialog's controls on the event thread, as a user would, and reads the field.
 */
public class CalendarDialogTest {

    /**
     * Searches depth-first through the children of parent, not parent itself, and lists matches in
     * getComponents order. A matching container is also searched inside.
     */
    static <T> List<T> find(Container parent, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component c : parent.getComponents()) {
            if (type.isInstance(c)) {found.add(type.cast(c));}
            if (c instanceof Container) {found.addAll(find((Container) c, type));}
        }
        return found;
    }

    /**
     * Takes the first combo box in tree order.
     */
    static JComboBox month(Container dialog) {
        return find(dialog, JComboBox.class).get(0);
    }

    /** The year, hour and minute spinners, in the order they stand from left to right. */
    static List<JSpinner> spinners(Container dialog) {
        List<JSpinner> spinners = find(dialog, JSpinner.class);
        // Sorting by x gives index 0 year, 1 hour and 2 minute, the order the tests rely on.
        spinners.sort(Comparator.comparingInt(Component::getX));
        return spinners;
    }

    static JButton button(Container dialog, String text) {
        for (JButton b : find(dialog, JButton.class)) {
            // Trimming strips any padding, and the whole-text match keeps "1" from matching "12".
            if (b.getText().trim().equals(text)) {return b;}
        }
        throw new AssertionError("no button " + text);
    }

    static List<JButton> dayButtons(Container dialog) {
        List<JButton> days = new ArrayList<>();
        for (JButton b : find(dialog, JButton.class)) {
            // Only buttons whose whole text is digits count, so OK and Cancel are left out and the
            // list length is the number of days shown.
            if (b.getText().trim().matches("\\d+")) {days.add(b);}
        }
        return days;
    }

    static int column(JButton day) {
        // Reads the GridBagLayout column. The tests expect Sunday in column 0; for example, 1
        // February 2024 was a Thursday and is expected in column 4.
        return ((GridBagLayout) day.getParent().getLayout()).getConstraints(day).gridx;
    }

    static String dateText(Container dialog) {
        for (JTextField t : find(dialog, JTextField.class)) {
            // The exact-class check skips JFormattedTextField subclasses, such as spinner editors,
            // and returns the plain field that shows the date.
            if (t.getClass() == JTextField.class) {return t.getText();}
        }
        throw new AssertionError("no date text");
    }

    static Date date(int year, int month, int day, int hour, int minute) {
        // Months count from zero; seconds and milliseconds are zero, in the default time zone.
        return new GregorianCalendar(year, month, day, hour, minute).getTime();
    }

    static JFormattedTextField field(Date value) {
        JFormattedTextField field = new JFormattedTextField();
        field.setValue(value);
        return field;
    }

    static void onEdt(Runnable r) throws Exception {
        // invokeAndWait blocks until r finishes and rethrows anything it throws, wrapped in
        // InvocationTargetException, so a failed assertion inside still fails the test.
        SwingUtilities.invokeAndWait(r);
    }

    @Test
    public void setFieldShowsTheFieldsDateOrTheCurrentTime() throws Exception {
        onEdt(() -> {
            CalendarDialog dialog = new CalendarDialog(null, true);
            dialog.setField(field(date(2024, Calendar.FEBRUARY, 29, 10, 35)));
            assertEquals(1, month(dialog).getSelectedIndex());
            List<JSpinner> s = spinners(dialog);
            assertEquals(2024, s.get(0).getValue());
            assertEquals(10, s.get(1).getValue());
            assertEquals(35, s.get(2).getValue());
            // 2024 is a leap year, so February shows 29 days.
            assertEquals(29, dayButtons(dialog).size());
            assertEquals(4, column(button(dialog, "1")));
            // The 1st and the 29th are 28 days apart, so both fall on a Thursday in the same
            // column.
            assertEquals(4, column(button(dialog, "29")));
            dialog.dispose();
        });

        JFormattedTextField empty = field(null);
        // Taken before the dialog is built, so the current time written for an empty field must
        // lie between this and the time read after OK.
        long before = System.currentTimeMillis();
        onEdt(() -> {
            CalendarDialog dialog = new CalendarDialog(null, true);
            dialog.setField(empty);
            button(dialog, "OK").doClick();
        });
        long written = ((Date) empty.getValue()).getTime();
        assertTrue(written >= before && written <= System.currentTimeMillis());
    }

    @Test
    public void monthAndYearRebuildTheGridAndTimeStaysInBounds() throws Exception {
        onEdt(() -> {
            CalendarDialog dialog = new CalendarDialog(null, true);
            dialog.setField(field(date(2024, Calendar.FEBRUARY, 15, 10, 35)));
            List<JSpinner> s = spinners(dialog);
            // February 2023 has 28 days and starts on a Wednesday, which is column 3.
            s.get(0).setValue(2023);
            assertEquals(28, dayButtons(dialog).size());
            assertEquals(3, column(button(dialog, "1")));
            // September 2023 has 30 days and starts on a Friday, which is column 5.
            month(dialog).setSelectedIndex(Calendar.SEPTEMBER);
            assertEquals(30, dayButtons(dialog).size());
            assertEquals(5, column(button(dialog, "1")));

            // The test expects out-of-range values to be pulled to the nearest bound: minutes 0 to
            // 59, hours 0 to 23.
            s.get(2).setValue(75);
            assertEquals(59, s.get(2).getValue());
            s.get(2).setValue(-3);
            assertEquals(0, s.get(2).getValue());
            s.get(1).setValue(30);
            assertEquals(23, s.get(1).getValue());
            s.get(1).setValue(-1);
            assertEquals(0, s.get(1).getValue());

            month(dialog).setSelectedIndex(Calendar.OCTOBER);
            button(dialog, "31").doClick();
            // 31 October has no match in November, so the day is expected to drop to 30. The time
            // reads 00:00 because both spinners were last set to 0.
            month(dialog).setSelectedIndex(Calendar.NOVEMBER);
            assertEquals(30, dayButtons(dialog).size());
            assertTrue(dateText(dialog).contains("30, 2023 00:00"));
            dialog.dispose();
        });
    }

    @Test
    public void dayThenOkWritesThePickedDateAndDisposesOnlyWithAField() throws Exception {
        JFormattedTextField field = field(date(2024, Calendar.FEBRUARY, 29, 10, 35));
        onEdt(() -> {
            CalendarDialog dialog = new CalendarDialog(null, true);
            dialog.setField(field);
            month(dialog).setSelectedIndex(Calendar.MARCH);
            List<JSpinner> s = spinners(dialog);
            s.get(0).setValue(2025);
            s.get(1).setValue(7);
            s.get(2).setValue(5);
            button(dialog, "12").doClick();
            button(dialog, "OK").doClick();
            // OK on a dialog that has a field disposes it, which makes it undisplayable.
            assertFalse(dialog.isDisplayable());

            CalendarDialog noField = new CalendarDialog(null, true);
            // This dialog never got setField, so OK is expected to leave it open.
            button(noField, "OK").doClick();
            assertTrue(noField.isDisplayable());
            noField.dispose();
        });
        assertEquals(date(2025, Calendar.MARCH, 12, 7, 5), field.getValue());
    }

    @Test
    public void cancelAndClosingKeepTheFieldsValue() throws Exception {
        Date old = date(2024, Calendar.FEBRUARY, 29, 10, 35);
        JFormattedTextField field = field(old);
        onEdt(() -> {
            CalendarDialog dialog = new CalendarDialog(null, true);
            dialog.setField(field);
            // Picking a day changes only the dialog's date; the field is expected to keep its
            // value until OK.
            button(dialog, "3").doClick();
            button(dialog, "Cancel").doClick();
            assertFalse(dialog.isDisplayable());

            dialog = new CalendarDialog(null, true);
            dialog.setField(field);
            button(dialog, "3").doClick();
            // Dispatching WINDOW_CLOSING acts like the window's close box, and the test expects
            // the dialog to be disposed just as Cancel disposes it.
            dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
            assertFalse(dialog.isDisplayable());
        });
        assertEquals(old, field.getValue());
    }

    @Test
    public void setFormatSetsThePatternOfTheShownDate() throws Exception {
        onEdt(() -> {
            CalendarDialog dialog = new CalendarDialog(null, true);
            // setFormat is called before setField here, and the text shown after setField already
            // follows the pattern.
            dialog.setFormat("yyyy-MM-dd HH:mm");
            dialog.setField(field(date(2024, Calendar.FEBRUARY, 29, 10, 35)));
            assertEquals("2024-02-29 10:35", dateText(dialog));
            button(dialog, "12").doClick();
            // The text updates as soon as the day is clicked, in the same pattern, and the time is
            // kept.
            assertEquals("2024-02-12 10:35", dateText(dialog));
            dialog.dispose();
        });
    }
}
