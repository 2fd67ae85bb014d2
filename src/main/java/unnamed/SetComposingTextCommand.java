/*
 * Puts text into an editor state as its composing region and then moves the cursor relative to it.
 * applyTo replaces the current composition, or the selection when there is none, marks the
 * inserted text as the new composition unless it is empty, and places a collapsed cursor. equals
 * and hashCode compare only the text and newCursorPosition.
 */
package unnamed;

public final class SetComposingTextCommand implements TextEditCommand {
    public final ComposingText composingText;
    public final int newCursorPosition;

    public SetComposingTextCommand(int newCursorPosition, String text) {
        this.composingText = new ComposingText(text);
        this.newCursorPosition = newCursorPosition;
    }

    @Override
    public void applyTo(TextEditor state) {
        int offset = -1;
        int lengthWithCompStart;
        // A compStart of -1 means no composition exists, so the selection range is replaced
        // instead.
        if (state.compStart != -1) {
            int compStart = state.compStart;
            state.replace(compStart, state.compEnd, this.composingText.text);
            // Empty text sets no composing region here.
            if (this.composingText.text.length() > 0) {
                state.setComposing(compStart, compStart + this.composingText.text.length());
            }
        } else {
            int selStart = state.selStart;
            state.replace(selStart, state.selEnd, this.composingText.text);
            if (this.composingText.text.length() > 0) {
                state.setComposing(selStart, selStart + this.composingText.text.length());
            }
        }
        // Cursor base is the selection end only when the selection is collapsed
        if (state.selStart == state.selEnd) {
            offset = state.selEnd;
        }
        // A positive position counts from the collapsed cursor, so 1 leaves it there; zero or
        // negative also subtracts the text length. With the cursor at 7 after inserting "ab", 1
        // gives 7 and 0 gives 5; an uncollapsed selection uses base -1, so 1 gives -1, which is
        // clamped to 0.
        if (this.newCursorPosition > 0) {
            lengthWithCompStart = offset + this.newCursorPosition + -1;
        } else {
            lengthWithCompStart = (offset + this.newCursorPosition) - this.composingText.text.length();
        }
        // Clamping keeps the cursor inside the buffer for large or negative results.
        int newCursor = ListUtil.clamp(lengthWithCompStart, 0, state.buffer.length());
        state.setSelection(newCursor, newCursor);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SetComposingTextCommand)) {
            return false;
        }
        SetComposingTextCommand o = (SetComposingTextCommand) other;
        return ObjectsUtil.equal(this.composingText.text, o.composingText.text) && this.newCursorPosition == o.newCursorPosition;
    }

    @Override
    public int hashCode() {
        return (this.composingText.text.hashCode() * 31) + this.newCursorPosition;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("SetComposingTextCommand(text='");
        sb.append(this.composingText.text);
        sb.append("', newCursorPosition=");
        return StringFormatter.format(sb, this.newCursorPosition, ')');
    }
}
