/*
 * Streams a native model's completion into a channel of ChatEvent values, with one callback for
 * each stage. onPromptIngested records the prompt token count and session id, which every later
 * token event carries. onNewToken rejoins UTF-8 sequences split across tokens through
 * pendingBytes, then runs each decoded piece through the stop-sequence trie in decodeState. Text
 * that might start a stop sequence is held in the builder and flushed once the match breaks.
 * onImageEncoding and onPromptError send status and error events, and every callback except
 * onPromptError returns a boolean, mostly what StateFileManager.consumeShouldContinue gives for
 * manager.
 */
package unnamed;

import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

import kotlin.collections.ArraysKt;
import kotlinx.coroutines.channels.ChannelsKt;
import kotlinx.coroutines.channels.SendChannel;
import us.jalvonia.privateai.models.bridge.CompletionCallback;

public final class PromptStreamCallback implements CompletionCallback {
    public final StateFileManager manager;
    public final SendChannel<ChatEvent> responseChannel;

    /**
     * Holds the trie cursor, the stop and emit flags and the held-text buffer; node survives
     * between onNewToken calls, so a stop sequence can span several tokens.
     */
    public final StreamDecodeState decodeState;

    /**
     * Bytes of a token that decoded to a lone replacement character; this is non-null only until
     * the next onNewToken call prepends them.
     */
    public byte[] pendingBytes;

    public int promptTokens;
    public int sessionId;

    public PromptStreamCallback(StateFileManager manager, SendChannel<ChatEvent> responseChannel, StreamDecodeState decodeState) {
        this.manager= manager;
        this.responseChannel= responseChannel;
        this.decodeState= decodeState;
    }

    @Override
    public boolean onPromptIngested(int resultTokenCount, int sessionId) {
        // Stored so that every later ChatEvent from onNewToken reports the same prompt size and
        // session.
        this.promptTokens= resultTokenCount;
        this.sessionId = sessionId;

        ChatEvent event= new ChatEvent("",promptTokens, sessionId);
        // An empty-text event announces ingestion; trySendBlocking blocks the calling thread until
        // the channel accepts it or is closed.
        ChannelsKt.trySendBlocking(responseChannel, event);
        return StateFileManager.consumeShouldContinue(manager);
    }

    @Override
    public boolean onNewToken(byte[] tokenBytes) throws CloneNotSupportedException {
        StringBuilder heldText= this.decodeState.builder;

        if (pendingBytes!= null) {
            // Prepends the held partial sequence, so 2 held bytes plus a 1-byte token give 3 bytes
            // that are decoded together below.
            byte[] combinedBytes = ArraysKt.plus(this.pendingBytes, tokenBytes);

            // Hex dump of the combined bytes for logging
            HexStyle hexStyle = HexStyle.DEFAULT;
            int size = combinedBytes.length;
            Bounds.checkRange(0, size, combinedBytes.length);
            String hex = "";
            if (size != 0) {
                int[] digits;
                if (hexStyle.upperCase) {
                    digits = HexEncoding.UPPER_DIGITS;
                } else {
                    digits = HexEncoding.LOWER_DIGITS;
                }
                ByteHexStyle byteStyle = hexStyle.bytes;
                if (byteStyle.noLineAndGroupSeparator) {
                    if (byteStyle.noByteSeparatorAffixes) {
                        // Writes two hex digits per byte, so 3 bytes give a 6-character string.
                        char[] chars = new char[HexEncoding.checkedLength(size * 2L)];
                        int pos = 0;
                        for (int index = 0; index < size; index++) {
                            pos = HexEncoding.formatByte(combinedBytes, index, digits, chars, pos);
                        }
                        hex = new String(chars);
                    } else {
                        if (size <= 0) {
                            Failures.requireFailed("Failed requirement.");
                            return false;
                        }
                        char[] chars = new char[HexEncoding.checkedLength(size * 2L)];
                        // Every separator and affix appended here is an empty string, so the
                        // output matches the plain branch.
                        int pos = HexEncoding.appendTo("", chars, HexEncoding.formatByte(combinedBytes, 0, digits, chars, HexEncoding.appendTo("", chars, 0)));
                        for (int index = 1; index < size; index++) {
                            pos = HexEncoding.appendTo("", chars, HexEncoding.formatByte(combinedBytes, index, digits, chars, HexEncoding.appendTo("", chars, HexEncoding.appendTo("", chars, pos))));
                        }
                        hex = new String(chars);
                    }
                } else {
                    if (size <= 0) {
                        Failures.requireFailed("Failed requirement.");
                        return false;
                    }
                    // Line and group widths of Integer.MAX_VALUE mean no newline or group gap is
                    // inserted for any real array; for size 3, lineBreaks is 0, lastLine is 3 and
                    // totalLength is 6.
                    int lineBreaks = (size - 1) / Integer.MAX_VALUE;
                    int lastLine = size % Integer.MAX_VALUE;
                    int totalLength = HexEncoding.checkedLength(size * 2L + (((lastLine == 0 ? Integer.MAX_VALUE : lastLine) - 1) / Integer.MAX_VALUE * 2L + lineBreaks));
                    char[] chars = new char[totalLength];
                    int pos = 0;
                    int inLine = 0;
                    int inGroup = 0;
                    for (int index = 0; index < size; index++) {
                        if (inLine == Integer.MAX_VALUE) {
                            chars[pos] = '\n';
                            inGroup = 0;
                            pos++;
                            inLine = 0;
                        } else if (inGroup == Integer.MAX_VALUE) {
                            pos = HexEncoding.appendTo("  ", chars, pos);
                            inGroup = 0;
                        }
                        if (inGroup != 0) {
                            pos = HexEncoding.appendTo("", chars, pos);
                        }
                        pos = HexEncoding.appendTo("", chars, HexEncoding.formatByte(combinedBytes, index, digits, chars, HexEncoding.appendTo("", chars, pos)));
                        inGroup++;
                        inLine++;
                    }
                    // Checks that the length predicted above matches the number of characters
                    // written.
                    if (pos != totalLength) {
                        Failures.checkFailed("Check failed.");
                        return false;
                    }
                    hex = new String(chars);
                }
            }

            Log.d("NativeModelBridge", "combined bytes ".concat(hex));
            // Cleared before decoding; if the combined bytes still decode to a lone replacement
            // character, they are stored again below.
            this.pendingBytes= null;
            tokenBytes= combinedBytes;
        }

        // The whole token is decoded at once, and only a result that is exactly one replacement
        // character counts as incomplete.
        String text= Charset.forName("UTF-8").decode(ByteBuffer.wrap(tokenBytes)).toString();

        // \uFFFD is the replacement character produced for an incomplete UTF-8 sequence.
        if (text.equals("\uFFFD")) {
            // Indicates that the streamed token is not a complete UTF-8 character, so skip it and
            // wait for the next token.
            this.pendingBytes= tokenBytes.clone();
            return true;
        }

        // Each character moves on from the node left by earlier tokens; a character with no child
        // restarts at root's child for it, or at root itself, so an overlapping stop sequence can
        // still begin on that character.
        TrieNode root= this.decodeState.root;
        decodeState.stop = false;
        decodeState.emit = false;
        int i= 0;
        for(int l= text.length();i<l;++i) {
            char c= text.charAt(i);
            TrieNode candidate= decodeState.node.children.get(c);
            if (candidate == null) {
                TrieNode base= root.children.get(c);
                if (base == null) {
                    base= root;
                }
                candidate= base;
            }
            decodeState.node= candidate;
            // stop turns on if any character lands on a terminal node; emit turns on if any
            // character leaves the walk off root, that is, inside a possible stop sequence.
            decodeState.stop |= candidate.terminal;
            decodeState.emit |= !(candidate == root);
        }

        if (decodeState.emit) {
            // Text that might belong to a stop sequence is held rather than sent.
            heldText.append(text);
        }

        if (decodeState.stop) {
            // A completed stop sequence returns false instead of the continue flag, and the held
            // text, stop text included, is not sent here.
            return false;
        }

        if (decodeState.emit) {
            return StateFileManager.consumeShouldContinue(manager);
        }

        // The walk is back at root, so the held text was not a stop sequence: it is flushed first
        // to keep the order, then the current token is sent. The held event goes out even when the
        // buffer is empty.
        String content= heldText.toString();
        heldText.setLength(0);
        ChatEvent heldEvent= new ChatEvent(content,promptTokens, sessionId);
        ChannelsKt.trySendBlocking(responseChannel, heldEvent);

        ChatEvent tokenEvent= new ChatEvent(text,promptTokens, sessionId);
        ChannelsKt.trySendBlocking(responseChannel, tokenEvent);
        return StateFileManager.consumeShouldContinue(manager);
    }

    @Override
    public boolean onImageEncoding() {
        Log.d("NativeModelBridge", "onImageEncoding: sending isEncodingImage update, thread=" + Thread.currentThread().getName());
        // Empty text, error code NONE and the trailing true flag mark the image-encoding status
        // update named in the log line above.
        ChatEvent event= new ChatEvent("",promptTokens, sessionId, new PromptError(PromptErrorCode.NONE, 0), true);
        Object result= ChannelsKt.trySendBlocking(responseChannel, event);
        Log.d("NativeModelBridge", "onImageEncoding: trySendBlocking result=".concat(String.valueOf(result)));
        return StateFileManager.consumeShouldContinue(manager);
    }

    @Override
    public void onPromptError(int errorCodeOrdinal, int tokensInPromptCount, int sessionId, int maxTokens) {
        PromptErrorCode errorCode;
        // Native ordinals 1 to 4 map to fixed codes; any other value is judged by whether the
        // prompt had tokens.
        switch (errorCodeOrdinal) {
            case 1:
                errorCode= PromptErrorCode.EMPTY_PROMPT;
                break;
            case 2:
                errorCode= PromptErrorCode.PROMPT_SIZE_TOO_BIG;
                break;
            case 3:
                errorCode= PromptErrorCode.CANNOT_INGEST;
                break;
            case 4:
                errorCode= PromptErrorCode.CANNOT_CONTINUE_GENERATION;
                break;
            default:
                // An unknown code with no tokens is treated as an empty prompt
                errorCode= tokensInPromptCount == 0 ? PromptErrorCode.EMPTY_PROMPT : PromptErrorCode.PROMPT_SIZE_TOO_BIG;
                break;
        }

        int maxSessionLength= 0;
        if (errorCode == PromptErrorCode.PROMPT_SIZE_TOO_BIG) {
            // The suggested session length is twice the prompt size capped at maxTokens: 1500
            // tokens with a max of 4096 give 3000, and 3000 tokens give 4096. Other codes send 0.
            maxSessionLength= Math.min(tokensInPromptCount * 2,maxTokens);
        }


        PromptError error= new PromptError(errorCode,maxSessionLength);

        Log.e("NativeModelBridge", "onPromptError errorCode " + errorCodeOrdinal + " tokensInPrompt " + tokensInPromptCount + ", sess " + sessionId + ", max " + maxTokens + ", sending " + error);

        // Uses the token count reported with the error, not the stored promptTokens; this path
        // returns nothing, so the caller gets no continue flag from it.
        ChatEvent event= new ChatEvent("",tokensInPromptCount, sessionId,error);

        ChannelsKt.trySendBlocking(responseChannel, event);
    }
}
