/*
 * Runs one of several small coroutine bodies chosen by caseId: handling a snackbar undo, saving a
 * picked image into app storage, speaking a chat message aloud, reading a content URI's display
 * name, checking preference keys, and reporting a swipe direction. invoke builds a fresh instance
 * through create, which either copies this instance's two captures or stores the incoming argument
 * in firstArg, and then runs invokeSuspend on it once with Unit. Every branch of invokeSuspend
 * first calls ResultKt.throwOnFailure on the resume value, and any throwable escaping a branch is
 * rethrown unchanged through rethrow.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import androidx.compose.material3.SnackbarResult;
import androidx.compose.material3.SwipeToDismissBoxState;
import androidx.compose.material3.SwipeToDismissBoxValue;
import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptySet;
import kotlin.coroutines.Continuation;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.MutableStateFlow;

import us.jalvonia.privateai.R;

/**
 * One coroutine body class for unrelated tasks. caseId selects the body: 0, 4 to 7 and 12 each
 * have their own branch, and any other value runs the default branch, which create builds as 13.
 * firstArg and secondArg hold the captured values or the lambda parameter, and their types depend
 * on caseId.
 */
public final class MultiTaskSuspendLambda extends CoroutineLambda implements Function2<Object, Object, Object> {
    /**
     * Fixed at construction; the same value selects the branch in invoke, create and
     * invokeSuspend, so a new case needs a matching arm in all three.
     */
    public final int caseId;
    /**
     * Not final because create assigns it after construction for cases 0, 6 and 12, where the
     * three-argument constructor leaves it null.
     */
    public Object firstArg;
    /**
     * Holds the captured value that stays with the task: the Job for case 0, the Uri for cases 4
     * and 7, the ChatMessage for case 5, the wanted name set for case 12 and the swipe callback
     * for the default case.
     */
    public final Object secondArg;

    public MultiTaskSuspendLambda(Object firstArg, Object secondArg, Continuation continuation, int caseId) {
        // Arity 2 matches the two-parameter invoke.
        super(2, continuation);
        this.caseId = caseId;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    /**
     * Builds a fresh instance through create and runs it at once. Cases 4, 5 and the
     * default discard the body's return value and return Unit instead.
     */
    @Override
    public final Object invoke(Object value, Object completion) {
        Unit unit = Unit.INSTANCE;
        switch (caseId) {
            case 0:
                // Cases 0, 7 and 12 pass the body's value back: a Boolean for 0 and 12, a String
                // for 7.
                return ((MultiTaskSuspendLambda) create((Continuation) completion, (SnackbarResult) value)).invokeSuspend(unit);
            case 4:
                ((MultiTaskSuspendLambda) create((Continuation) completion, (CoroutineScope) value)).invokeSuspend(unit);
                return unit;
            case 5:
                ((MultiTaskSuspendLambda) create((Continuation) completion, (CoroutineScope) value)).invokeSuspend(unit);
                return unit;
            case 6:
                ((MultiTaskSuspendLambda) create((Continuation) completion, (CoroutineScope) value)).invokeSuspend(unit);
                throw null;
            case 7:
                return ((MultiTaskSuspendLambda) create((Continuation) completion, (CoroutineScope) value)).invokeSuspend(unit);
            case 12:
                return ((MultiTaskSuspendLambda) create((Continuation) completion, (MutablePreferences) value)).invokeSuspend(unit);
            default:
                ((MultiTaskSuspendLambda) create((Continuation) completion, (CoroutineScope) value)).invokeSuspend(unit);
                return unit;
        }
    }

    /**
     * For parameter-taking bodies (0, 6, 12), the incoming argument is stored in firstArg
     * after construction. The other bodies ignore the argument and reuse this instance's firstArg
     * as their first capture.
     */
    @Override
    public final Continuation create(Continuation continuation, Object value) {
        switch (caseId) {
            case 0:
                // The Job moves into secondArg of the new instance, and the SnackbarResult
                // argument becomes its firstArg on the next line.
                MultiTaskSuspendLambda snackbarTask = new MultiTaskSuspendLambda((Job) secondArg, continuation, 0);
                snackbarTask.firstArg = value;
                return snackbarTask;
            case 4:
                return new MultiTaskSuspendLambda((MainActivityViewModel) this.firstArg, (Uri) secondArg, continuation, 4);
            case 5:
                return new MultiTaskSuspendLambda((MainActivityViewModel) this.firstArg, (ChatMessage) secondArg, continuation, 5);
            case 6:
                MultiTaskSuspendLambda scopeTask = new MultiTaskSuspendLambda(secondArg, continuation, 6);
                scopeTask.firstArg = value;
                return scopeTask;
            case 7:
                return new MultiTaskSuspendLambda((Context) this.firstArg, (Uri) secondArg, continuation, 7);
            case 12:
                MultiTaskSuspendLambda preferencesTask = new MultiTaskSuspendLambda((Set) secondArg, continuation, 12);
                preferencesTask.firstArg = value;
                return preferencesTask;
            default:
                // Every caseId not matched above is rebuilt as 13, which invokeSuspend handles in
                // its default branch.
                return new MultiTaskSuspendLambda((SwipeToDismissBoxState) this.firstArg, (Function1) secondArg, continuation, 13);
        }
    }

    @Override
    public final Object invokeSuspend(Object resumeValue) {
        try {
            // Starts true; only cases 0 and 12 can lower it to false before returning it boxed.
            boolean result = true;
            Unit unit = Unit.INSTANCE;
            switch (caseId) {
                // Returns false after cancelling the captured Job when the snackbar action was
                // pressed, and true for any other result such as a dismissal.
                case 0:
                    SnackbarResult snackbarResult = (SnackbarResult) this.firstArg;
                    ResultKt.throwOnFailure(resumeValue);
                    if (snackbarResult == SnackbarResult.ActionPerformed) {
                        Log.d("ChatScreen", "Undo chat deletion clicked");
                        ((Job) secondArg).cancel(null);
                        result = false;
                    } else {
                        Log.w("ChatScreen", "Snackbar dismissed");
                    }
                    return Boolean.valueOf(result);
                // Pipeline for a picked image: decode, rotate to match EXIF, shrink to the size
                // limit, write a JPEG into app storage, then publish its path and clear the
                // processing flag.
                case 4: {
                    MainActivityViewModel viewModel = (MainActivityViewModel) this.firstArg;
                    Uri uri = (Uri) secondArg;
                    ResultKt.throwOnFailure(resumeValue);
                    try {
                        MutableStateFlow<String> pendingImagePath = viewModel.pendingImagePath;
                        Context context = viewModel.app;
                        // The Uri is opened twice because the first stream is consumed and closed
                        // by decoding, and the EXIF reader needs to start from the beginning
                        // again.
                        InputStream input = context.getContentResolver().openInputStream(uri);
                        if (input == null) {
                            // A null stream or an undecodable image ends the task early with Unit
                            // and leaves the flows untouched.
                            return unit;
                        }
                        Bitmap bitmap;
                        try {
                            bitmap = BitmapFactory.decodeStream(input);
                        } catch (Throwable th) {
                            // closeFinally closes the stream and adds any failure from closing as
                            // a suppressed exception on th before th is rethrown.
                            CloseableKt.closeFinally(input, th);
                            throw th;
                        }
                        input.close();
                        if (bitmap == null) {
                            return unit;
                        }
                        int orientation;
                        InputStream exifInput = context.getContentResolver().openInputStream(uri);
                        if (exifInput == null) {
                            // With no second stream the image is treated as upright, so no
                            // rotation is applied.
                            orientation = ExifInterface.ORIENTATION_NORMAL;
                        } else {
                            try {
                                orientation = new ExifInterface(exifInput).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                            } catch (Throwable th) {
                                CloseableKt.closeFinally(exifInput, th);
                                throw th;
                            }
                            exifInput.close();
                        }
                        // Only the three plain rotation tags change degrees; mirrored or any other
                        // orientation values leave it at 0 and the bitmap as decoded.
                        float degrees = 0.0f;
                        if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                            degrees = 180.0f;
                        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                            degrees = 90.0f;
                        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                            degrees = 270.0f;
                        }
                        if (degrees != 0.0f) {
                            Matrix matrix = new Matrix();
                            matrix.postRotate(degrees);
                            // Rotating by 90 or 270 swaps width and height, which the size check
                            // below then reads.
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                        }
                        AppSettings settings = viewModel.settingsState.getValue();
                        // The limit comes from the current settings, or 512 when none are loaded
                        // yet.
                        int maxSize = settings != null ? settings.imageResizeSize : 512;
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        if (width > maxSize || height > maxSize) {
                            // The longer side is scaled to maxSize and the other keeps the ratio:
                            // 1024 by 768 with limit 512 gives scale 0.5, so 512 by 384. Images
                            // within the limit on both sides are kept as they are.
                            float scale = (float) maxSize / Math.max(width, height);
                            bitmap = Bitmap.createScaledBitmap(bitmap, (int) (width * scale), (int) (height * scale), true);
                        }
                        File directory = new File(context.getFilesDir(), "chatImages");
                        // The result of mkdirs is not checked; the directory may already exist.
                        directory.mkdirs();
                        File imageFile = new File(directory, "img_" + System.currentTimeMillis() + ".jpg");
                        FileOutputStream output = new FileOutputStream(imageFile);
                        try {
                            // JPEG quality is 90 on the 0 to 100 scale.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, output);
                        } catch (Throwable th) {
                            CloseableKt.closeFinally(output, th);
                            throw th;
                        }
                        output.close();
                        // The old path is read before the new one is published and deleted only
                        // afterwards, so the flow never points at a file that has already been
                        // removed.
                        String oldPath = pendingImagePath.getValue();
                        String absolutePath = imageFile.getAbsolutePath();
                        pendingImagePath.setValue(absolutePath);
                        viewModel.isProcessingImage.setValue(Boolean.FALSE);
                        // Remove the previously saved image, if any.
                        if (oldPath.length() > 0) {
                            new File(oldPath).delete();
                        }
                        return unit;
                    } catch (Exception e) {
                        // Any exception is logged, the flag is cleared as on success, and a string
                        // resource is emitted on errorMessages.
                        Log.e("MainActivityVM", "Failed to save selected image", e);
                        viewModel.isProcessingImage.setValue(Boolean.FALSE);
                        MutableSharedFlow<String> errorMessages = viewModel.errorMessages;
                        String message = viewModel.app.getString(R.string.failed_to_save_image);
                        errorMessages.tryEmit(message);
                        return unit;
                    }
                }
                // Speaks the message text with QUEUE_FLUSH, which drops anything still queued,
                // uses the message id as the utterance ID and logs the code speak returns.
                case 5:
                    ResultKt.throwOnFailure(resumeValue);
                    TextToSpeech textToSpeech = ((MainActivityViewModel) this.firstArg).textToSpeech;
                    ChatMessage answer = (ChatMessage) secondArg;
                    Log.d("MainActivityVM", "Text to speech result: " + textToSpeech.speak(answer.text, TextToSpeech.QUEUE_FLUSH, null, String.valueOf(answer.id)));
                    return unit;
                case 6:
                    ResultKt.throwOnFailure(resumeValue);
                    CoroutineScope coroutineScope = (CoroutineScope) this.firstArg;
                    throw null;
                // Returns the Uri's display name, or the empty string when the query gives no
                // cursor, no row, no such column or a null value.
                case 7:
                    ResultKt.throwOnFailure(resumeValue);
                    Context context = (Context) this.firstArg;
                    Cursor cursor = context.getContentResolver().query((Uri) secondArg, null, null, null, null);
                    String displayName = "";
                    if (cursor != null) {
                        try {
                            if (cursor.moveToFirst()) {
                                // getColumnIndex returns -1 for a missing column, which is checked
                                // before reading.
                                int columnIndex = cursor.getColumnIndex("_display_name");
                                if (columnIndex != -1) {
                                    displayName = cursor.getString(columnIndex);
                                }
                            }
                        } catch (Throwable th) {
                            CloseableKt.closeFinally(cursor, th);
                            throw th;
                        }
                        cursor.close();
                    }
                    return displayName == null ? "" : displayName;
                case 12:
                    ResultKt.throwOnFailure(resumeValue);
                    // Collects the names of all keys currently stored in the preferences.
                    Iterable iterable2 = (Iterable) ((MutablePreferences) this.firstArg).asMap().keySet();
                    ArrayList presentNames = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable2, 10));
                    Iterator it2 = iterable2.iterator();
                    while (it2.hasNext()) {
                        presentNames.add(((Preferences.Key) it2.next()).getName());
                    }
                    // Returns true when the wanted set is the EmptySet singleton or any wanted
                    // name is absent, and false otherwise. With wanted a and b, present names a
                    // alone give true, while a, b and c give false.
                    Set set = (Set) secondArg;
                    if (set != EmptySet.INSTANCE) {
                        Iterable wanted = (Iterable) set;
                        // A wanted collection that is empty but not the EmptySet singleton skips
                        // the loop and yields false.
                        if (!(wanted instanceof Collection) || !((Collection) wanted).isEmpty()) {
                            Iterator wantedIterator = wanted.iterator();
                            while (wantedIterator.hasNext()) {
                                if (!presentNames.contains((String) wantedIterator.next())) {
                                    return Boolean.valueOf(result);
                                }
                            }
                        }
                        result = false;
                    }
                    return Boolean.valueOf(result);
                default:
                    // Default case: when the swipe state is no longer Settled, calls the captured
                    // callback with the swipe direction.
                    ResultKt.throwOnFailure(resumeValue);
                    SwipeToDismissBoxState swipeState = (SwipeToDismissBoxState) this.firstArg;
                    SwipeToDismissBoxValue currentValue = swipeState.getCurrentValue();
                    SwipeToDismissBoxValue direction = SwipeToDismissBoxValue.Settled;
                    if (currentValue != direction) {
                        Function1 onSwiped = (Function1) secondArg;
                        // A positive offset means StartToEnd and a negative one EndToStart; a zero
                        // or NaN offset leaves Settled as the value passed on.
                        if (swipeState.requireOffset() != 0.0f
                                && !Float.isNaN(swipeState.requireOffset())) {
                            if (swipeState.requireOffset() > 0.0f) {
                                direction = SwipeToDismissBoxValue.StartToEnd;
                            } else {
                                direction = SwipeToDismissBoxValue.EndToStart;
                            }
                        }
                        onSwiped.invoke(direction);
                    }
                    return unit;
            }
        } catch (Throwable th2) {
            // Any throwable from a body, checked or not, propagates as it is, without being
            // wrapped.
            throw rethrow(th2);
        }
    }

    /**
     * Three-argument form used by create for cases 0, 6 and 12; firstArg stays null until create
     * assigns the incoming argument.
     */
    public MultiTaskSuspendLambda(Object secondArg, Continuation continuation, int caseId) {
        super(2, continuation);
        this.caseId = caseId;
        this.secondArg = secondArg;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
