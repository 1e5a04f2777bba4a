/*
 * Decodes Tars-encoded binary fields from a ByteBuffer and, depending on the integer type chosen
 * at construction, also serves as a camera capture result, a camera session wrapper, a
 * subcomposition handle, a slot reuse policy, a saver, and a dialog, download or future listener.
 * Every role keeps its data in the two untyped fields payload and state, and each method casts
 * them to the types it expects, so a method only works on an instance built by a constructor that
 * stored matching objects. For decoding, the ByteArray constructor puts the buffer in payload and
 * a charset name in state. Each read call runs seekToTag to move forward to the wanted tag, then
 * consumes the head and the value, advancing one shared buffer position, so tags must be requested
 * in ascending order. The type-switched callbacks (onPrimaryAction, onSecondaryAction, onSuccess,
 * onFailure, toString) pick their branch from type, and the decoder's struct skipping lives in the
 * fallback branch of onSecondaryAction.
 */
package app.capture

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.os.Build
import android.util.Log
import android.view.Surface
import android.view.SurfaceHolder
import androidx.compose.foundation.lazy.layout.g1_2
import androidx.compose.runtime.i1_2
import androidx.compose.runtime.q1_2
import androidx.compose.runtime.y2_2
import androidx.core.content.FileProvider
import app.action.CommandFormatter
import app.action.ViewHolderWrapper
import app.animation.AnimState
import app.animation.EndReason
import app.camera2.CameraImpl
import app.camera2.CameraInfoImpl
import app.camera2.CaptureCallbackAdapter
import app.camera2.CaptureSessionHolder
import app.camera2.CompatUtils
import app.cameracore.AeState
import app.cameracore.AfState
import app.cameracore.AwbState
import app.cameracore.CaptureResultInfo
import app.cameracore.SurfaceClosedError
import app.cameracore.SurfaceSessionConfig
import app.cameracore.TagBundle
import app.camerahw.CameraManagerWrapper
import app.camerahw.HandlerHolder
import app.camerax.CameraStateError
import app.camerax.CancelledOperationException
import app.camerax.CaptureException
import app.camerax.InitException
import app.codec.TarsDecodeException
import app.codec.TarsStruct
import app.collection.IntArrayList
import app.collection.LinkedObjectSet
import app.collection.ObjectIntMap
import app.collection.ObjectIntMaps
import app.collection.ObjectList
import app.collection.ObjectMap
import app.collections.IterableExt
import app.completer.Completer
import app.completer.ListenableFutureImpl
import app.concurrent.CameraExecutors
import app.config.PermissionConfig
import ui.dialog.ConfirmListener
import app.dialog.HomeKeyListener
import app.download.DownloadListener
import app.editing.EditBuffer
import app.editing.EditCommand
import app.editing.EditValue
import app.events.EventHelper
import app.exec.SessionExecutor
import app.exif.CameraUtils
import app.exif.ExifBuilder
import app.face.DeferredRunnable
import app.face.FaceFragment
import app.flow.FlowImpl
import app.font.FontCallback
import app.fontexec.CallbackExecutor
import app.fontresult.FontResult
import app.format.Formats
import app.futures.FutureCallback
import app.futures.TaskRunnable
import app.holder.CompatHolder
import app.log.FaceLog
import app.message.Messages
import app.modifier.ModifierNode
import app.node.DelegatingNode
import app.node.LayoutAwareNode
import app.node.LayoutNode
import app.node.LayoutState
import app.node.NodeComparator
import app.node.NodeUtils
import app.result.VerifyError
import app.result.VerifyResult
import app.saveable.Saver
import app.saveable.SaverScope
import app.snapshot.Snapshots
import app.subcompose.LayoutPolicy
import app.subcompose.NodeState
import app.subcompose.PausedPrecomposition
import app.subcompose.PrecomposedHandle
import app.subcompose.SlotIdSet
import app.subcompose.SlotReusePolicy
import app.subcompose.SubcompositionState
import app.text.RichText
import app.text.TextSpan
import app.text.TextSpans
import app.toast.ToastUtils
import app.track.Tracker
import app.util.Logger2
import app.vector.ObjectVector
import app.verify.VerifySession
import com.tencent.cloud.huiyansdkface.facelight.ui.FaceProtocalActivity
import com.tencent.cloud.huiyansdkface.facelight.ui.FaceVerifyActivity
import com.zx.dialog_update.UpdateUtils
import java.io.File
import java.io.IOException
import java.io.Serializable
import java.io.UnsupportedEncodingException
import java.lang.ref.Reference
import java.lang.ref.ReferenceQueue
import java.nio.Buffer
import java.nio.BufferUnderflowException
import java.nio.ByteBuffer
import java.util.Properties
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit

/**
 * Multi-purpose handler; [type] selects the role it plays (Tars stream reader,
 * camera capture result, dialog listener, download listener and others).
 */
open class TarsStreamHandler : PausedPrecomposition, ConfirmListener, HomeKeyListener, CaptureResultInfo,
    FutureCallback<Any?>, Saver<Any?, Any?>, SlotReusePolicy, DownloadListener {

    /**
     * Role selector set by the constructors, for example 11 for the byte decoder, 13 for a capture
     * result, 17 for a capture session and 15 for the camera info map; the type-switched callbacks
     * branch on it.
     */
    @JvmField
    var type: Int = 0

    /**
     * Primary object of the current role; for the decoder it is the ByteBuffer whose position
     * every read and skip advances, and for the edit role it is the last EditValue produced.
     */
    @JvmField
    var payload: Any? = null

    /**
     * Secondary object of the current role; for the decoder it is the charset name handed to the
     * String constructor, and for camera roles it is the CaptureResult, HandlerHolder or camera
     * instance being wrapped.
     */
    @JvmField
    var state: Any? = null

    /**
     * General constructor that stores all three values as given; flag is accepted but never
     * stored. The CaptureResult constructor delegates here with type 13.
     */
    constructor(type: Int, payload: Any?, state: Any?, flag: Boolean) {
        this.type = type
        this.payload = payload
        this.state = state
    }

    /**
     * Reads a field as Short; a one-byte value (type 0) is sign-extended and a two-byte value
     * (type 1) is read as is. Type 12 is the zero marker and yields 0 with no value bytes. Type
     * 11, or an absent optional tag, yields defaultValue; any other type throws.
     */
    fun readShort(defaultValue: Short, tag: Int, required: Boolean): Short {
        if (seekToTag(tag)) {
            val buffer = payload as ByteBuffer
            // The head byte carries the field type in its low nibble and the tag in its high
            // nibble; seekToTag has already matched the tag, so this only has to consume the head.
            val head = buffer.get().toInt()
            val fieldType = (head and 0xf).toByte()
            // A high nibble of 15 means the real tag sits in the next byte, which must be consumed
            // so that the value read starts at the right position.
            if ((head and 0xf0) shr 4 == 15) {
                buffer.get()
            }
            if (fieldType.toInt() == 0) {
                return (payload as ByteBuffer).get().toShort()
            }
            if (fieldType.toInt() == 1) {
                return (payload as ByteBuffer).short
            }
            if (fieldType.toInt() != 11) {
                if (fieldType.toInt() != 12) {
                    throw TarsDecodeException("type mismatch.")
                }
                return 0
            }
        } else if (required) {
            throw TarsDecodeException("require field not exist.")
        }
        return defaultValue
    }

    /**
     * Moves the buffer past one value of the given type without decoding it, so that seekToTag and
     * struct skipping can step over unwanted fields. Fixed widths are 1, 2, 4 and 8 bytes for
     * types 0 to 3, 4 for type 4 and 8 for type 5. Types 6 and 7 carry their own length, 8 and 9
     * are counted containers skipped recursively, 10 is a nested struct, 11 and 12 have no value
     * bytes, and 13 is a length-prefixed byte block.
     */
    fun skipField(fieldType: Byte) {
        var i = 0
        when (fieldType.toInt()) {
            0 -> {
                skip(1)
                return
            }
            1 -> {
                skip(2)
                return
            }
            2 -> {
                skip(4)
                return
            }
            3 -> {
                skip(8)
                return
            }
            4 -> {
                skip(4)
                return
            }
            5 -> {
                skip(8)
                return
            }
            6 -> {
                val length = (payload as ByteBuffer).get().toInt()
                // The length byte is signed, so adding 256 to negative values restores the
                // unsigned length; a byte 0xC8 reads as -56 and becomes 200, giving type 6 lengths
                // from 0 to 255.
                skip(if (length < 0) length + 256 else length)
                return
            }
            7 -> {
                skip((payload as ByteBuffer).int)
                return
            }
            8 -> {
                // The entry count is itself encoded as an int field with tag 0, so it goes through
                // readInt and seekToTag. A map of 3 entries is followed by 6 fields, key and value
                // alternating, each skipped with its own head.
                val size = readInt(0, 0, true)
                while (i < size * 2) {
                    val buffer = payload as ByteBuffer
                    val head = buffer.get().toInt()
                    val entryType = (head and 0xf).toByte()
                    if ((head and 0xf0) shr 4 == 15) {
                        buffer.get()
                    }
                    skipField(entryType)
                    i++
                }
            }
            9 -> {
                // A list stores its element count the same way as a map, then one full field (head
                // plus value) per element.
                val size = readInt(0, 0, true)
                while (i < size) {
                    val buffer = payload as ByteBuffer
                    val head = buffer.get().toInt()
                    val elementType = (head and 0xf).toByte()
                    if ((head and 0xf0) shr 4 == 15) {
                        buffer.get()
                    }
                    skipField(elementType)
                    i++
                }
            }
            10 -> {
                // Type 10 opens a nested struct; skipping it relies on the fallback branch of
                // onSecondaryAction, which consumes fields up to and including the struct's end
                // marker. That branch runs only when type is not 6, 7 or 9.
                onSecondaryAction()
                return
            }
            // Types 11 and 12 have no value bytes; the caller has already consumed the head.
            11, 12 -> {
            }
            13 -> {
                val buffer = payload as ByteBuffer
                val head = buffer.get().toInt()
                val elementType = (head and 0xf).toByte()
                if ((head and 0xf0) shr 4 == 15) {
                    buffer.get()
                }
                // A type 13 block must declare byte elements (type 0) in its inner head; the
                // message includes both type values for diagnosis.
                if (elementType.toInt() != 0) {
                    throw TarsDecodeException(
                        Messages.describeTypes("skipField with invalid type, type value: ", fieldType, elementType, ", ")
                    )
                }
                // The block length is an int field with tag 0, followed by that many raw bytes,
                // which are skipped in one step.
                skip(readInt(0, 0, true))
                return
            }
            else -> throw TarsDecodeException("invalid type.")
        }
    }

    /**
     * Advances the shared position by count bytes without reading them; Buffer.position throws
     * IllegalArgumentException when the new position would pass the limit or drop below zero.
     */
    fun skip(count: Int) {
        val buffer: Buffer = payload as ByteBuffer
        buffer.position(buffer.position() + count)
    }

    /**
     * Reads a byte array encoded either as a general list (type 9, each element a full tag-0 byte
     * field) or as a compact block (type 13, raw bytes after an inner head and a length). Type 11,
     * or an absent optional tag, returns null; a missing required tag or any other type throws.
     */
    fun readBytes(tag: Int, required: Boolean): ByteArray? {
        if (seekToTag(tag)) {
            val buffer = payload as ByteBuffer
            val head = buffer.get().toInt()
            val fieldType = (head and 0xf).toByte()
            if ((head and 0xf0) shr 4 == 15) {
                buffer.get()
            }
            if (fieldType.toInt() == 9) {
                val size = readInt(0, 0, true)
                // Rejects a negative size or one larger than the bytes left; with 6 bytes
                // remaining, a size of 10 throws before any array is allocated.
                if (size < 0 || size > (payload as ByteBuffer).remaining()) {
                    throw TarsDecodeException(Formats.withValue(size, "size invalid: "))
                }
                val bytes = ByteArray(size)
                for (i in 0 until size) {
                    bytes[i] = readByte(bytes[0], 0, true)
                }
                return bytes
            }
            // Only the compact block passes this point; type 11 drops out to the null return.
            if (fieldType.toInt() != 11) {
                if (fieldType.toInt() != 13) {
                    throw TarsDecodeException("type mismatch.")
                }
                val buffer2 = payload as ByteBuffer
                val head2 = buffer2.get().toInt()
                val elementType = (head2 and 0xf).toByte()
                if ((head2 and 0xf0) shr 4 == 15) {
                    buffer2.get()
                }
                if (elementType.toInt() != 0) {
                    throw TarsDecodeException(
                        CompatUtils.builderOf(tag, fieldType, "type mismatch, tag: ", ", type: ", ", ")
                            .append(elementType.toInt()).toString()
                    )
                }
                // In the compact form the length is a tag-0 int field, read after the inner
                // element head has been checked.
                val size = readInt(0, 0, true)
                if (size < 0 || size > (payload as ByteBuffer).remaining()) {
                    throw TarsDecodeException(
                        CompatUtils.builderOf(tag, fieldType, "invalid size, tag: ", ", type: ", ", ")
                            .append(elementType.toInt()).append(", size: ").append(size).toString()
                    )
                }
                // The compact form is copied in one bulk get, because the elements carry no
                // per-element heads.
                val bytes = ByteArray(size)
                (payload as ByteBuffer).get(bytes)
                return bytes
            }
        } else if (required) {
            throw TarsDecodeException("require field not exist.")
        }
        return null
    }

    /**
     * Returns true when state holds a non-null Boolean; if state holds a value of any other type,
     * the cast throws ClassCastException.
     */
    fun isStateSet(): Boolean {
        return (state as Boolean?) != null
    }

    /**
     * Applies the commands in list order to the EditBuffer in state and returns a new EditValue
     * built from the buffer's text, selection and composition. The result is also stored in
     * payload, whose selection direction steers the next call. If any command throws, every
     * command from the failed one on is skipped, and a RuntimeException is raised whose message
     * describes the buffer and lists the batch.
     */
    fun applyCommands(list: List<*>): EditValue {
        var range: TextSpan? = null
        var command: EditCommand? = null
        try {
            val size = list.size
            command = null
            for (i in 0 until size) {
                // The variable keeps the command being applied, so the error message can point out
                // which command failed.
                command = list[i] as EditCommand
                command.applyTo(state as EditBuffer)
            }
        } catch (e: Exception) {
            val builder = StringBuilder()
            val length = (state as EditBuffer).gapBuffer.length
            val composition = (state as EditBuffer).composition.toString()
            val buffer = state as EditBuffer
            builder.append(
                "Error while applying EditCommand batch to buffer (length=" + length + ", composition=" + composition +
                    ", selection=" + TextSpan.describe(TextSpans.pack(buffer.selectionStart, buffer.selectionEnd)) + "):"
            )
            builder.append('\n')
            // The whole batch is written out through CommandFormatter, which receives the command
            // that was in progress when the failure happened.
            IterableExt.joinTo(list, builder, CommandFormatter(command, 8, this), 60)
            val message = builder.toString()
            throw RuntimeException(message, e)
        }
        val buffer = state as EditBuffer
        val text = buffer.gapBuffer.toString()
        val annotated = RichText(text)
        val buffer2 = state as EditBuffer
        val selection = TextSpans.pack(buffer2.selectionStart, buffer2.selectionEnd)
        val selectionRange = TextSpan(selection)
        // The buffer always reports its selection as start to end; if the previous value's
        // selection ran backwards, the new one is flipped to keep the direction.
        if (!TextSpan.isReversed((payload as EditValue).selection)) {
            range = selectionRange
        }
        // Example: the buffer selection is 2 to 5 and the previous value was reversed, so range
        // stays null and the packed selection becomes (5, 2); otherwise the forward span (2, 5) is
        // kept.
        val finalSelection = if (range != null) range.packedValue else TextSpans.pack(TextSpan.getMax(selection), TextSpan.getMin(selection))
        val composition = (state as EditBuffer).composition
        val value = EditValue(annotated, finalSelection, composition)
        // Stored so that the next batch compares its selection direction against this result.
        payload = value
        return value
    }

    /**
     * Reads a string field: type 6 has a one-byte unsigned length, type 7 a four-byte length, and
     * type 11 returns null. The bytes are decoded with the charset named in state ("GBK" from the
     * ByteArray constructor). If that charset is unsupported, Kotlin's String(bytes) decodes them
     * as UTF-8 instead.
     */
    fun readString(tag: Int, required: Boolean): String? {
        if (seekToTag(tag)) {
            val buffer = payload as ByteBuffer
            val head = buffer.get().toInt()
            val fieldType = (head and 0xf).toByte()
            if ((head and 0xf0) shr 4 == 15) {
                buffer.get()
            }
            if (fieldType.toInt() != 6) {
                if (fieldType.toInt() != 7) {
                    if (fieldType.toInt() != 11) {
                        throw TarsDecodeException("type mismatch.")
                    }
                    return null
                }
                val length = (payload as ByteBuffer).int
                // Long strings are limited to 104857600 bytes (100 × 1024 × 1024) and to the bytes
                // actually remaining, so a corrupt length fails here instead of allocating a huge
                // array.
                if (length > 104857600 || length < 0 || length > (payload as ByteBuffer).remaining()) {
                    throw TarsDecodeException(Formats.withValue(length, "String too long: "))
                }
                val bytes = ByteArray(length)
                (payload as ByteBuffer).get(bytes)
                return try {
                    java.lang.String(bytes, state as String).toString()
                } catch (e: UnsupportedEncodingException) {
                    String(bytes)
                }
            }
            // The short form does not check remaining bytes; ByteBuffer.get(byte[]) throws
            // BufferUnderflowException if fewer than the declared length are left.
            val shortLength = (payload as ByteBuffer).get().toInt()
            val bytes = ByteArray(if (shortLength < 0) shortLength + 256 else shortLength)
            (payload as ByteBuffer).get(bytes)
            return try {
                java.lang.String(bytes, state as String).toString()
            } catch (e: UnsupportedEncodingException) {
                String(bytes)
            }
        }
        if (required) {
            throw TarsDecodeException("require field not exist.")
        }
        return null
    }

    /**
     * Skips fields until the given tag is next in the buffer. A head byte holds the field
     * type in its low nibble and the tag in its high nibble; tag 15 means the tag follows
     * in the next byte.
     */
    fun seekToTag(tag: Int): Boolean {
        try {
            var currentTag: Int
            while (true) {
                // The head is inspected on a duplicate, which has its own position, so reaching
                // the wanted tag leaves the real position on that head for the caller to consume.
                val buffer = (payload as ByteBuffer).duplicate()
                val head = buffer.get().toInt()
                val fieldType = (head and 0xf).toByte()
                currentTag = (head and 0xf0) shr 4
                val headLength: Int
                if (currentTag == 15) {
                    currentTag = buffer.get().toInt() and 0xff
                    headLength = 2
                } else {
                    headLength = 1
                }
                // Stops at the first field whose tag is at or past the wanted one, or at a struct
                // end marker (type 11), so fields belonging to an enclosing struct are never
                // crossed. Example: looking for tag 3 among tags 1, 2 and 5 skips 1 and 2, stops
                // at 5 and returns false, leaving tag 5 readable.
                if (tag <= currentTag || fieldType.toInt() == 11) {
                    break
                }
                // Only a field before the wanted tag is consumed, first its one- or two-byte head,
                // then its value through skipField.
                skip(headLength)
                skipField(fieldType)
            }
            // True only on an exact tag match; stopping at a higher tag or at an end marker with
            // another tag reports the field as absent.
            return tag == currentTag
        } catch (e: TarsDecodeException) {
        } catch (e: BufferUnderflowException) {
        }
        // Running off the end of the buffer or meeting an invalid type while skipping is treated
        // as "tag not present", so the caller applies its required or default rule.
        return false
    }

    /**
     * Reads a type 9 list into an array whose element class is the runtime class of sample,
     * decoding each element with readObject using sample as the template and tag 0. A null sample
     * throws NullPointerException at the !!. Type 11, or an absent optional tag, returns null.
     */
    fun readArray(sample: Any?, tag: Int, required: Boolean): Array<Any?>? {
        if (seekToTag(tag)) {
            val buffer = payload as ByteBuffer
            val head = buffer.get().toInt()
            val fieldType = (head and 0xf).toByte()
            if ((head and 0xf0) shr 4 == 15) {
                buffer.get()
            }
            if (fieldType.toInt() == 9) {
                val size = readInt(0, 0, true)
                if (size < 0 || size > (payload as ByteBuffer).remaining()) {
                    throw TarsDecodeException(Formats.withValue(size, "size invalid: "))
                }
                // Array.newInstance builds an array of sample's exact class, so a String sample
                // yields a String[] even though it is typed here as Array<Any?>.
                @Suppress("UNCHECKED_CAST")
                val items = java.lang.reflect.Array.newInstance(sample!!.javaClass, size) as Array<Any?>
                for (i in 0 until size) {
                    items[i] = readObject(sample, 0, true)
                }
                return items
            }
            if (fieldType.toInt() != 11) {
                throw TarsDecodeException("type mismatch.")
            }
        } else if (required) {
            throw TarsDecodeException("require field not exist.")
        }
        return null
    }

    /**
     * Submits the requests as a burst on the CameraCaptureSession in payload, delivering callback
     * events through the executor via CaptureCallbackAdapter and the Handler held in state.
     * Returns the sequence id produced by captureBurst. Requires the instance built from a session
     * and a HandlerHolder (type 17).
     */
    @Throws(CameraAccessException::class)
    fun captureBurstRequests(
        list: ArrayList<CaptureRequest>,
        executor: SessionExecutor,
        callback: CameraCaptureSession.CaptureCallback
    ): Int {
        val listener = CaptureCallbackAdapter(executor, callback)
        val holder = state as HandlerHolder
        return (payload as CameraCaptureSession).captureBurst(list, listener, holder.handler)
    }

    /**
     * Sorts the queued LayoutNodes with NodeComparator, moves them into an array kept in state and
     * empties the queue, then walks the array from last to first. Each node still flagged for
     * position dispatch goes to dispatchPositioned, and every slot is cleared once handled.
     */
    fun dispatch() {
        val vector = payload as ObjectVector
        vector.sortWith(NodeComparator.INSTANCE)
        var count = vector.size
        @Suppress("UNCHECKED_CAST")
        var nodes = state as Array<LayoutNode?>?
        if (nodes == null || nodes.size < count) {
            // The reusable array grows only when too small and never below 16 slots; 5 queued
            // nodes use a 16-slot array, and 40 queued nodes need a new 40-slot one.
            nodes = arrayOfNulls(Math.max(16, count))
        }
        // Cleared while the array is in use, so a nested call allocates its own array instead of
        // overwriting the one being walked.
        state = null
        for (i in 0 until count) {
            nodes[i] = vector.content[i] as LayoutNode?
        }
        // The queue is emptied before dispatching, so nodes queued during dispatch wait for the
        // next call.
        vector.clear()
        count--
        while (-1 < count) {
            val node = nodes[count]!!
            // The flag is rechecked because dispatchPositioned on an ancestor recurses into
            // children and clears their flags, so a node can already be done.
            if (node.needsPositionDispatch) {
                dispatchPositioned(node)
            }
            // Clearing the slot stops the cached array from keeping nodes reachable after
            // dispatch.
            nodes[count] = null
            count--
        }
        // The emptied array is put back for reuse by the next call.
        state = nodes
    }

    /**
     * Maps CaptureResult.CONTROL_AF_MODE to an int. OFF (0) and EDOF (5) give 2, AUTO (1) and
     * MACRO (2) give 3, and CONTINUOUS_VIDEO (3) and CONTINUOUS_PICTURE (4) give 4. A missing key
     * gives 1, and any other value is logged and also gives 1.
     */
    fun getAfMode(): Int {
        val afMode = (state as CaptureResult).get(CaptureResult.CONTROL_AF_MODE)
        if (afMode == null) {
            return 1
        }
        val intValue: Int = afMode
        if (intValue != 0) {
            if (intValue == 1 || intValue == 2) {
                return 3
            }
            if (intValue == 3 || intValue == 4) {
                return 4
            }
            if (intValue != 5) {
                Logger2.debug("C2CameraCaptureResult", "Undefined af mode: " + afMode)
                return 1
            }
        }
        return 2
    }

    /**
     * Reads the value held by the object that the (node, policy) constructor stored in state,
     * casting it through i1_2 and y2_2 to a LayoutPolicy.
     */
    fun getLayoutPolicy(): LayoutPolicy {
        return ((state as i1_2) as y2_2).value as LayoutPolicy
    }

    /**
     * Looks up the LayoutNode for the slot id kept in state, then that node's NodeState in the
     * SubcompositionState held in payload. Returns null when either lookup misses. apply, cancel,
     * isComplete and resume all start from this lookup.
     */
    fun findNodeState(): NodeState? {
        val subcomposition = payload as SubcompositionState
        val node = subcomposition.slotIdToNode.get(state) as LayoutNode?
        if (node != null) {
            return subcomposition.nodeToState.get(node) as NodeState?
        }
        return null
    }

    /**
     * Routes a font load result to the FontCallback in payload through the executor in state. A
     * result code of 0 posts a runnable carrying the typeface; any other code posts a runnable
     * carrying the code.
     */
    fun deliverResult(result: FontResult) {
        val executor = state as CallbackExecutor
        val callback = payload as FontCallback
        val code = result.result
        if (code == 0) {
            val typeface = result.typeface
            executor.execute(TaskRunnable(callback, 12, typeface))
            return
        }
        executor.execute(DeferredRunnable(callback, code, 1))
    }

    /**
     * Opens the default camera once and applies the desired parameters from the ViewHolderWrapper
     * in payload; a second call while a camera is held returns at once. Synchronized, so two
     * threads cannot both see state as null and each open the camera.
     */
    @Synchronized
    @Throws(IOException::class)
    fun openDriver() {
        if ((state as Camera?) != null) {
            return
        }
        // Camera.open() returns null when the device has no back-facing camera; that case becomes
        // an IOException here, while a camera in use makes Camera.open() throw RuntimeException
        // itself.
        val camera: Camera? = Camera.open()
        state = camera
        if (camera == null) {
            throw IOException("The camera is occupied.")
        }
        (payload as ViewHolderWrapper).initFromParameters(camera)
        val parameters: Camera.Parameters? = (state as Camera).parameters
        // Snapshot of the camera's parameters before any changes, kept so a failed configuration
        // can be rolled back.
        val flattened: String?
        if (parameters == null) {
            flattened = null
        } else {
            flattened = parameters.flatten()
        }
        try {
            (payload as ViewHolderWrapper).setDesiredParameters(state as Camera)
        } catch (e: RuntimeException) {
            // If applying the desired parameters throws, the snapshot is restored and the apply is
            // tried once more. A second failure is only printed, leaving the camera open with
            // whatever parameters it then has.
            if (flattened != null) {
                val restored = (state as Camera).parameters
                restored.unflatten(flattened)
                try {
                    (state as Camera).parameters = restored
                    (payload as ViewHolderWrapper).setDesiredParameters(state as Camera)
                } catch (e1: RuntimeException) {
                    e1.printStackTrace()
                }
            }
        }
    }

    /**
     * Starts a repeating request on the session in payload, with events delivered through the
     * executor via CaptureCallbackAdapter on the Handler from the HandlerHolder in state. Returns
     * the sequence id from CameraCaptureSession.setRepeatingRequest.
     */
    @Throws(CameraAccessException::class)
    fun setRepeatingRequest(
        request: CaptureRequest,
        executor: SessionExecutor,
        callback: CameraCaptureSession.CaptureCallback
    ): Int {
        val listener = CaptureCallbackAdapter(executor, callback)
        val holder = state as HandlerHolder
        return (payload as CameraCaptureSession).setRepeatingRequest(request, listener, holder.handler)
    }

    @Throws(IOException::class)
    fun startPreview(holder: SurfaceHolder, callback: Camera.PreviewCallback) {
        if ((state as Camera?) != null) {
            if (Build.MANUFACTURER == "LGE" && Build.MODEL == "Nexus 5X") {
                (state as Camera).setDisplayOrientation(270)
            } else {
                (state as Camera).setDisplayOrientation(90)
            }
            (state as Camera).setPreviewDisplay(holder)
            (state as Camera).setPreviewCallback(callback)
            (state as Camera).startPreview()
        }
    }

    /**
     * Looks key up in the ObjectMap held in state. It returns normally only when the key is absent
     * or its list is empty. A non-empty list throws NullPointerException when the first element is
     * null and ClassCastException otherwise.
     */
    fun checkMultiValue(key: androidx.compose.runtime.b1_2) {
        val value = (state as ObjectMap).get(key)
        if (value != null) {
            val values = value as ObjectList
            val content = values.content
            if (values.size > 0) {
                if (content[0] == null) {
                    throw NullPointerException(
                        "null cannot be cast to non-null type V of androidx.compose.runtime.collection.MultiValueMap"
                    )
                }
                throw ClassCastException()
            }
        }
    }

    /**
     * Handles the primary dialog or key action per type. Type 6 reports a home-key cancel on the
     * protocol screen and finishes it, and type 7 dismisses the permission dialog before calling
     * FaceVerifyActivity.d. Every other type treats state as a FaceFragment and payload as a
     * String, records an exit event and finishes the fragment with error code 41000.
     */
    override fun onPrimaryAction() {
        when (type) {
            6 -> {
                FaceLog.debug("FaceProtocalActivity", "onHomePressed")
                Tracker.getInstance()
                val activity: Activity = state as FaceProtocalActivity
                Tracker.trackCustomEvent(activity, "authpage_detailpage_exit_self", "\u70b9\u51fbhome\u952e\u8fd4\u56de", null)
                val session = payload as VerifySession
                // The session is marked cancelled before the listener is told, so any code
                // reacting to the result already sees it cancelled.
                session.cancelled = true
                // The failed result and the error report are only built when a result listener is
                // registered; the activity is finished either way.
                if (session.resultListener != null) {
                    val result = VerifyResult()
                    result.isSuccess = false
                    result.sessionId = session.sessionId
                    result.extra = null
                    val error = VerifyError()
                    error.domain = "WBFaceErrorDomainNativeProcess"
                    error.code = "41000"
                    error.desc = "\u7528\u6237\u53d6\u6d88"
                    error.reason = "home\u952e\uff1a\u7528\u6237\u6388\u6743\u8be6\u60c5\u4e2d\u53d6\u6d88"
                    result.error = error
                    val properties = Properties()
                    properties.setProperty("errorDesc", error.toString())
                    // The error is reported, with its description in the properties, before the
                    // listener receives the result.
                    session.reportError(activity, "41000", properties)
                    session.resultListener!!.onResult(result)
                }
                activity.finish()
                return
            }
            7 -> {
                FaceLog.info("FaceVerifyActivity", "user try permission again!")
                val activity = state as FaceVerifyActivity
                val dialog: Dialog? = activity.b
                if (dialog != null) {
                    dialog.dismiss()
                }
                FaceVerifyActivity.d(activity)
                return
            }
            else -> {
                // The preview view is invalidated only when the fragment's mode flags contain "3".
                if ((state as FaceFragment).modeFlags.contains("3")) {
                    (state as FaceFragment).previewView.invalidate()
                }
                val activity: Activity?
                val value: String
                val eventKey: String
                // The event key depends on the fragment's state machine: state 6 gives the upload
                // page key, state 5 gives the answer or will key depending on config.isAnswerMode,
                // and anything else gives the face page key. The String in payload is both the
                // event value and the reason passed to finishWithError.
                if ((state as FaceFragment).stateMachine.currentState == 6) {
                    Tracker.getInstance()
                    activity = (state as FaceFragment).activity
                    value = payload as String
                    eventKey = "uploadpage_exit_self"
                } else if ((state as FaceFragment).stateMachine.currentState == 5) {
                    if ((state as FaceFragment).config.isAnswerMode) {
                        Tracker.getInstance()
                        activity = (state as FaceFragment).activity
                        value = payload as String
                        eventKey = "willpage_answer_exit_self"
                    } else {
                        Tracker.getInstance()
                        activity = (state as FaceFragment).activity
                        value = payload as String
                        eventKey = "willpage_exit_self"
                    }
                } else {
                    Tracker.getInstance()
                    activity = (state as FaceFragment).activity
                    value = payload as String
                    eventKey = "facepage_exit_self"
                }
                Tracker.trackCustomEvent(activity, eventKey, value, null)
                (state as FaceFragment)
                    .finishWithError("WBFaceErrorDomainNativeProcess", "41000", "\u7528\u6237\u53d6\u6d88", payload as String)
                return
            }
        }
    }

    /**
     * Applies the found NodeState, if any, through the SubcompositionState in payload, then
     * returns a handle for the slot id in state. The handle is created even when no node state was
     * found.
     */
    override fun apply(): PrecomposedHandle {
        val subcomposition = payload as SubcompositionState
        val nodeState = findNodeState()
        if (nodeState != null) {
            subcomposition.applyNode(nodeState, false)
        }
        return subcomposition.createHandle(state)
    }

    /**
     * Handles the secondary action per type: type 6 only logs, type 7 dismisses the permission
     * dialog and passes PermissionConfig.errorCode to the activity's e method, and type 9 records
     * an exit-confirm cancel and dismisses the fragment's exit dialog. Every other type runs the
     * decoder's skip-to-struct-end loop, which skipField and readStruct rely on.
     */
    override fun onSecondaryAction() {
        when (type) {
            6 -> {
                FaceLog.debug("FaceProtocalActivity", "onHomeLongPressed")
                return
            }
            7 -> {
                FaceLog.info("FaceVerifyActivity", "user didnt open permissions!")
                val activity = state as FaceVerifyActivity
                val dialog: Dialog? = activity.b
                if (dialog != null) {
                    dialog.dismiss()
                }
                activity.e((payload as PermissionConfig).errorCode)
                return
            }
            9 -> {
                val tracker: Tracker
                val fragment: FaceFragment
                val eventKey: String
                if ((state as FaceFragment).stateMachine.currentState == 5) {
                    tracker = Tracker.getInstance()
                    fragment = state as FaceFragment
                    eventKey = "willpage_exit_comfirm_cancel"
                } else {
                    tracker = Tracker.getInstance()
                    fragment = state as FaceFragment
                    eventKey = "facepage_exit_comfirm_cancel"
                }
                EventHelper.trackFragment(fragment, tracker, eventKey, null, null)
                val dialog: Dialog? = (state as FaceFragment).exitDialog
                if (dialog != null) {
                    dialog.dismiss()
                }
                return
            }
            else -> {
                // Skips the remaining fields of the current struct.
                while ((payload as ByteBuffer).remaining() != 0) {
                    val buffer = payload as ByteBuffer
                    val head = buffer.get().toInt()
                    val fieldType = (head and 0xf).toByte()
                    if ((head and 0xf0) shr 4 == 15) {
                        buffer.get()
                    }
                    // A nested struct (type 10) recurses back into this loop through skipField and
                    // consumes its own end marker, so only the end marker of this level stops the
                    // outer loop.
                    skipField(fieldType)
                    if (fieldType.toInt() == 11) {
                        break
                    }
                }
                return
            }
        }
    }

    /**
     * For the CaptureResult constructor this is TagBundle.EMPTY.
     */
    override fun getTagBundle(): TagBundle {
        return payload as TagBundle
    }

    /**
     * Cancels the slot in the SubcompositionState only when its node state has a paused
     * composition; otherwise nothing happens.
     */
    override fun cancel() {
        val nodeState = findNodeState()
        if ((nodeState?.pausedComposition) != null) {
            SubcompositionState.cancelSlot(payload as SubcompositionState, state)
        }
    }

    /**
     * Fills EXIF attributes from the CaptureResult in state, after the interface's default
     * population, so values found here overwrite the defaults. Each key is read only if the result
     * carries it; missing keys leave that attribute as it was.
     */
    override fun populateExifData(exif: ExifBuilder) {
        val attributes = exif.attributes
        val result = state as CaptureResult
        super<CaptureResultInfo>.populateExifData(exif)
        // Reading JPEG_ORIENTATION is wrapped because a BufferUnderflowException while unpacking
        // it is caught and logged rather than aborting the EXIF fill.
        try {
            val orientation = result.get(CaptureResult.JPEG_ORIENTATION)
            if (orientation != null) {
                exif.setOrientation(orientation)
            }
        } catch (e: BufferUnderflowException) {
            Logger2.warn("C2CameraCaptureResult", "Failed to get JPEG orientation.")
        }
        val exposureTime = result.get(CaptureResult.SENSOR_EXPOSURE_TIME)
        if (exposureTime != null) {
            // Sensor exposure is in nanoseconds and EXIF wants seconds: 8333333 ns becomes
            // 0.008333333.
            exif.setAttribute(
                "ExposureTime",
                (exposureTime.toDouble() / TimeUnit.SECONDS.toNanos(1L)).toString(),
                attributes
            )
        }
        val aperture = result.get(CaptureResult.LENS_APERTURE)
        if (aperture != null) {
            exif.setAttribute("FNumber", aperture.toString(), attributes)
        }
        val sensitivity = result.get(CaptureResult.SENSOR_SENSITIVITY)
        if (sensitivity != null) {
            val boost = result.get(CaptureResult.CONTROL_POST_RAW_SENSITIVITY_BOOST)
            // When a post-RAW boost is reported it scales the sensitivity by boost/100: ISO 400
            // with a boost of 200 gives 800.
            val iso = if (boost != null) sensitivity * (boost / 100.0f).toInt() else sensitivity
            exif.setAttribute("SensitivityType", 3.toString(), attributes)
            // Capped at 65535 because the EXIF PhotographicSensitivity tag is a 16-bit unsigned
            // value.
            exif.setAttribute("PhotographicSensitivity", Math.min(65535, iso).toString(), attributes)
        }
        val focalLength = result.get(CaptureResult.LENS_FOCAL_LENGTH)
        if (focalLength != null) {
            // Focal length is written as a rational over 1000: 4.38 mm becomes "4380/1000".
            exif.setAttribute("FocalLength", (focalLength * 1000.0f).toLong().toString() + "/1000", attributes)
        }
        val awbMode = result.get(CaptureResult.CONTROL_AWB_MODE)
        if (awbMode != null) {
            // AWB mode 0 (OFF) passes 2 to CompatUtils.ordinalOf and every other mode passes 1. An
            // ordinal of 0 writes "0", 1 writes "1", and anything else writes null.
            val whiteBalance = CompatUtils.ordinalOf(if (awbMode == 0) 2 else 1)
            exif.setAttribute(
                "WhiteBalance",
                if (whiteBalance != 0) (if (whiteBalance != 1) null else 1.toString()) else 0.toString(),
                attributes
            )
        }
    }

    /**
     * Sensor timestamp in nanoseconds from the CaptureResult in state, or -1 when the result does
     * not carry one.
     */
    override fun getTimestamp(): Long {
        val timestamp = (state as CaptureResult).get(CaptureResult.SENSOR_TIMESTAMP)
        if (timestamp == null) {
            return -1L
        }
        return timestamp
    }

    /**
     * Download failed: clears the downloading flag in the UpdateUtils flow and calls cancel with
     * the Context held in state.
     */
    override fun onFailed() {
        val utils = payload as UpdateUtils
        val downloading = utils.isDownLoad
        val value = false
        val flow = downloading as FlowImpl
        flow.updateState(null, value)
        utils.cancel(state as Context)
    }

    /**
     * Maps CONTROL_AWB_STATE: INACTIVE (0), SEARCHING (1) as METERING, CONVERGED (2) and LOCKED
     * (3). A missing key or any other value gives UNKNOWN, and other values are also logged.
     */
    override fun getAwbState(): AwbState {
        val awbState = (state as CaptureResult).get(CaptureResult.CONTROL_AWB_STATE)
        val unknown = AwbState.UNKNOWN
        if (awbState == null) {
            return unknown
        }
        val intValue: Int = awbState
        if (intValue != 0) {
            if (intValue != 1) {
                if (intValue != 2) {
                    if (intValue != 3) {
                        Logger2.debug("C2CameraCaptureResult", "Undefined awb state: " + awbState)
                        return unknown
                    }
                    return AwbState.LOCKED
                }
                return AwbState.CONVERGED
            }
            return AwbState.METERING
        }
        return AwbState.INACTIVE
    }

    /**
     * Download finished: clears the downloading flag, then opens the downloaded package file with
     * a VIEW intent.
     */
    override fun onCompleted() {
        val utils = payload as UpdateUtils
        val downloading = utils.isDownLoad
        val value = false
        val flow = downloading as FlowImpl
        flow.updateState(null, value)
        val context = state as Context
        // The file path is derived from the context and the download URL, so it has to match where
        // the downloader saved the file.
        val file = File(Logger2.getDownloadFilePath(context, utils.mUrl))
        val intent = Intent()
        // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which startActivity needs when the Context
        // is not an Activity; flag 1 is FLAG_GRANT_READ_URI_PERMISSION, letting the installer read
        // the content URI.
        intent.addFlags(268435456)
        intent.setAction("android.intent.action.VIEW")
        intent.addFlags(1)
        // FileProvider only resolves the URI if a provider with authority packageName plus
        // ".provider.updatefileprovider" is declared and covers this file's directory; otherwise
        // getUriForFile throws IllegalArgumentException.
        intent.setDataAndType(
            FileProvider.getUriForFile(context, context.packageName + ".provider.updatefileprovider", file),
            "application/vnd.android.package-archive"
        )
        context.startActivity(intent)
    }

    /**
     * Maps FLASH_STATE: UNAVAILABLE (0) and CHARGING (1) give 2, READY (2) gives 3, and FIRED (3)
     * and PARTIAL (4) give 4. A missing key gives 1, and any other value is logged and gives 1.
     */
    override fun getFlashState(): Int {
        val flashState = (state as CaptureResult).get(CaptureResult.FLASH_STATE)
        if (flashState == null) {
            return 1
        }
        val intValue: Int = flashState
        if (intValue != 0 && intValue != 1) {
            if (intValue != 2) {
                if (intValue != 3 && intValue != 4) {
                    Logger2.debug("C2CameraCaptureResult", "Undefined flash state: " + flashState)
                    return 1
                }
                return 4
            }
            return 3
        }
        return 2
    }

    /**
     * True when the slot has no node state or no paused composition; otherwise the paused
     * composition's c() decides.
     */
    override fun isComplete(): Boolean {
        val nodeState = findNodeState()
        if (nodeState != null) {
            val composition: q1_2? = nodeState.pausedComposition
            if (composition != null) {
                return composition.c()
            }
        }
        return true
    }

    /**
     * Two slot ids count as compatible when the item provider in payload returns equal values from
     * b for both.
     */
    override fun areCompatible(slotId: Any?, reusableSlotId: Any?): Boolean {
        val itemProvider = payload as androidx.compose.foundation.lazy.layout.b0_2
        return itemProvider.b(slotId) == itemProvider.b(reusableSlotId)
    }

    /**
     * Walks the linked set from its head, keeping a per-key count in the ObjectIntMap in state,
     * which is cleared on each call. The key is the item provider's b value for each slot id. Once
     * a key's count has reached 7, each further slot id with that key is removed from slotIds.
     */
    override fun getSlotsToRetain(slotIds: SlotIdSet) {
        val counts = state as ObjectIntMap
        counts.clear()
        val set = slotIds.backingSet as LinkedObjectSet
        val elements = set.elements
        val links = set.links
        var next: Int
        var index = set.head
        while (index != Int.MAX_VALUE) {
            // The next index is read from bits 31 and up of the link word before any removal, so
            // removing the current slot does not break the walk; Int.MAX_VALUE marks the end.
            next = ((links[index] shr 31) and 0x7fffffffL).toInt()
            val slotId = elements[index]
            val contentType = (payload as androidx.compose.foundation.lazy.layout.b0_2).b(slotId)
            val found = counts.findIndex(contentType)
            var count: Int
            if (found >= 0) {
                count = counts.values[found]
            } else {
                count = 0
            }
            if (count == 7) {
                slotIds.remove(slotId)
            } else {
                count++
                counts.put(count, contentType)
            }
            index = next
        }
    }

    /**
     * Resumes a paused composition that is not yet complete and returns whether it finished. When
     * there is nothing paused or it is already complete, it returns true without doing work.
     */
    override fun resume(shouldPause: g1_2): Boolean {
        val nodeState = findNodeState()
        val composition: q1_2?
        if (nodeState != null) {
            composition = nodeState.pausedComposition
        } else {
            composition = null
        }
        if (composition != null && !composition.c()) {
            val current = Snapshots.currentOrNull()
            val readObserver = current?.readObserver
            // The current snapshot is made non-observable while resuming, so reads during
            // composition are not recorded by the surrounding read observer.
            val previous = Snapshots.makeCurrentNonObservable(current)
            val completed: Boolean
            try {
                completed = composition.e(shouldPause)
            } finally {
                // Restored in finally so the previous snapshot state and observer come back even
                // if resuming throws.
                Snapshots.restoreNonObservable(current, previous, readObserver)
            }
            return completed
        }
        return true
    }

    /**
     * Handles a failed future per type. Type 14 handles camera session configuration failure, type
     * 16 treats any failure as a broken invariant, and every other type settles the future or
     * completer kept in state or payload.
     */
    override fun onFailure(t: Throwable) {
        when (type) {
            14 -> {
                val surfaceClosed = t is SurfaceClosedError
                var config: SurfaceSessionConfig? = null
                // When a surface was closed, the error goes to the error listener of the attached
                // session config that contains that surface. It is posted on the main-thread
                // executor, and nothing happens if no config matches or the config has no
                // listener.
                if (surfaceClosed) {
                    val camera = state as CameraImpl
                    val surface = (t as SurfaceClosedError).surface
                    @Suppress("UNCHECKED_CAST")
                    for (candidate in camera.attachState.attachedSessionConfigs as Collection<SurfaceSessionConfig>) {
                        if (candidate.surfaces.contains(surface)) {
                            config = candidate
                            break
                        }
                    }
                    if (config != null) {
                        val camera1 = state as CameraImpl
                        val executor = CameraExecutors.mainThreadExecutor()
                        val listener = config.errorListener
                        if (listener != null) {
                            camera1.debugLog("Posting surface closed", Throwable())
                            executor.execute(androidx.appcompat.app.r_2(listener, 8, config))
                            return
                        }
                    }
                    return
                }
                // A cancelled configuration is only logged; the camera state and capture session
                // stay as they are.
                if (t is CancellationException) {
                    (state as CameraImpl).debugLog("Unable to configure camera cancelled", null)
                } else {
                    // Only when the internal state is 9 is it re-set to 9 with a CameraStateError
                    // carrying the throwable.
                    if ((state as CameraImpl).internalState == 9) {
                        (state as CameraImpl).setState(9, CameraStateError(4, t), true)
                    }
                    Logger2.error("Camera2CameraImpl", "Unable to configure camera " + (state as CameraImpl), t)
                    val camera = state as CameraImpl
                    // The session is reset only if the failed one in payload is still the camera's
                    // current session, so a newer session is not torn down by a stale failure.
                    if (camera.captureSession === payload as CaptureSessionHolder) {
                        camera.resetCaptureSession()
                    }
                }
                return
            }
            16 -> throw IllegalStateException("Future should never fail. Did it get completed by GC?", t)
            else -> {
                // A CancelledOperationException cancels the future in state without interrupting;
                // any other failure completes the Completer in payload with null, the same way
                // onSuccess does.
                if (t is CancelledOperationException) {
                    CameraUtils.checkState(null, (state as ListenableFutureImpl).cancel(false))
                } else {
                    CameraUtils.checkState(null, (payload as Completer).set(null))
                }
                return
            }
        }
    }

    /**
     * Delegates saving to the two-argument function stored in payload.
     */
    override fun save(scope: SaverScope, value: Any?): Any? {
        @Suppress("UNCHECKED_CAST")
        return (payload as (SaverScope, Any?) -> Any?).invoke(scope, value)
    }

    /**
     * Maps CONTROL_AE_STATE: INACTIVE (0), SEARCHING (1) and PRECAPTURE (5) both as SEARCHING,
     * CONVERGED (2), LOCKED (3) and FLASH_REQUIRED (4). A missing key or any other value gives
     * UNKNOWN, and other values are also logged.
     */
    override fun getAeState(): AeState {
        val aeState = (state as CaptureResult).get(CaptureResult.CONTROL_AE_STATE)
        val unknown = AeState.UNKNOWN
        if (aeState == null) {
            return unknown
        }
        val intValue: Int = aeState
        if (intValue != 0) {
            if (intValue != 1) {
                if (intValue == 2) {
                    return AeState.CONVERGED
                }
                if (intValue == 3) {
                    return AeState.LOCKED
                }
                if (intValue == 4) {
                    return AeState.FLASH_REQUIRED
                }
                if (intValue != 5) {
                    Logger2.debug("C2CameraCaptureResult", "Undefined ae state: " + aeState)
                    return unknown
                }
            }
            return AeState.SEARCHING
        }
        return AeState.INACTIVE
    }

    /**
     * Publishes download progress as current/total in the progress flow and sets the downloading
     * flag on every call. Example: 512 of 2048 bytes gives 0.25; a total of 0 gives Infinity, or
     * NaN when current is also 0, since this is float division.
     */
    override fun onProgress(current: Long, total: Long) {
        val utils = payload as UpdateUtils
        val currentProgress = utils.currentProgress
        val fraction: Float = current.toFloat() / total
        val progressFlow = currentProgress as FlowImpl
        progressFlow.updateState(null, fraction)
        val downloading = utils.isDownLoad
        val value = true
        val downloadFlow = downloading as FlowImpl
        downloadFlow.updateState(null, value)
    }

    /**
     * Returns the raw CaptureResult kept in state, so callers can read keys that the mapped
     * getters do not cover.
     */
    override fun getCaptureResult(): CaptureResult {
        return state as CaptureResult
    }

    /**
     * Maps CONTROL_AF_STATE: PASSIVE_SCAN (1) and ACTIVE_SCAN (3) both give SCANNING; the other
     * defined values 0, 2, 4, 5 and 6 map one to one. A missing key gives UNKNOWN, and any other
     * value is logged and gives UNKNOWN.
     */
    override fun getAfState(): AfState {
        val afState = (state as CaptureResult).get(CaptureResult.CONTROL_AF_STATE)
        val unknown = AfState.UNKNOWN
        if (afState == null) {
            return unknown
        }
        return when (afState) {
            0 -> AfState.INACTIVE
            1, 3 -> AfState.SCANNING
            2 -> AfState.PASSIVE_FOCUSED
            4 -> AfState.LOCKED_FOCUSED
            5 -> AfState.LOCKED_NOT_FOCUSED
            6 -> AfState.PASSIVE_NOT_FOCUSED
            else -> {
                Logger2.debug("C2CameraCaptureResult", "Undefined af state: " + afState)
                unknown
            }
        }
    }

    /**
     * Reads a one-byte field; only type 0 carries a value, type 12 yields 0, and type 11 or an
     * absent optional tag yields defaultValue.
     */
    fun readByte(defaultValue: Byte, tag: Int, required: Boolean): Byte {
        if (seekToTag(tag)) {
            val buffer = payload as ByteBuffer
            val head = buffer.get().toInt()
            val fieldType = (head and 0xf).toByte()
            if ((head and 0xf0) shr 4 == 15) {
                buffer.get()
            }
            if (fieldType.toInt() == 0) {
                return (payload as ByteBuffer).get()
            }
            if (fieldType.toInt() != 11) {
                if (fieldType.toInt() != 12) {
                    throw TarsDecodeException("type mismatch.")
                }
                return 0
            }
        } else if (required) {
            throw TarsDecodeException("require field not exist.")
        }
        return defaultValue
    }

    /**
     * Accepts a four-byte float (type 4), widened, or an eight-byte double (type 5); type 12
     * yields 0.0 and type 11 yields defaultValue.
     */
    fun readDouble(defaultValue: Double, tag: Int, required: Boolean): Double {
        if (seekToTag(tag)) {
            val buffer = payload as ByteBuffer
            val head = buffer.get().toInt()
            val fieldType = (head and 0xf).toByte()
            if ((head and 0xf0) shr 4 == 15) {
                buffer.get()
            }
            if (fieldType.toInt() == 4) {
                return (payload as ByteBuffer).float.toDouble()
            }
            if (fieldType.toInt() == 5) {
                return (payload as ByteBuffer).double
            }
            if (fieldType.toInt() != 11) {
                if (fieldType.toInt() != 12) {
                    throw TarsDecodeException("type mismatch.")
                }
                return 0.0
            }
        } else if (required) {
            throw TarsDecodeException("require field not exist.")
        }
        return defaultValue
    }

    /**
     * For type 29 the instance prints as an animation result, with the EndReason from state and
     * the AnimState from payload; every other type uses the default Object form.
     */
    override fun toString(): String {
        when (type) {
            29 -> return "AnimationResult(endReason=" + (state as EndReason) + ", endState=" + (payload as AnimState) + ")"
            else -> return super.toString()
        }
    }

    /**
     * Accepts only a four-byte float (type 4); an eight-byte double field is rejected as a type
     * mismatch.
     */
    fun readFloat(defaultValue: Float, tag: Int, required: Boolean): Float {
        if (seekToTag(tag)) {
            val buffer = payload as ByteBuffer
            val head = buffer.get().toInt()
            val fieldType = (head and 0xf).toByte()
            if ((head and 0xf0) shr 4 == 15) {
                buffer.get()
            }
            if (fieldType.toInt() == 4) {
                return (payload as ByteBuffer).float
            }
            if (fieldType.toInt() != 11) {
                if (fieldType.toInt() != 12) {
                    throw TarsDecodeException("type mismatch.")
                }
                return 0.0f
            }
        } else if (required) {
            throw TarsDecodeException("require field not exist.")
        }
        return defaultValue
    }

    /**
     * Widens 1-, 2- or 4-byte integers (types 0, 1 and 2); for example 300 arrives as type 1 in
     * two bytes. An eight-byte field (type 3) is rejected. Container counts throughout the decoder
     * come through here with tag 0 and required set.
     */
    fun readInt(defaultValue: Int, tag: Int, required: Boolean): Int {
        if (seekToTag(tag)) {
            val buffer = payload as ByteBuffer
            val head = buffer.get().toInt()
            val fieldType = (head and 0xf).toByte()
            if ((head and 0xf0) shr 4 == 15) {
                buffer.get()
            }
            if (fieldType.toInt() == 0) {
                return (payload as ByteBuffer).get().toInt()
            }
            if (fieldType.toInt() == 1) {
                return (payload as ByteBuffer).short.toInt()
            }
            if (fieldType.toInt() == 2) {
                return (payload as ByteBuffer).int
            }
            if (fieldType.toInt() != 11) {
                if (fieldType.toInt() != 12) {
                    throw TarsDecodeException("type mismatch.")
                }
                return 0
            }
        } else if (required) {
            throw TarsDecodeException("require field not exist.")
        }
        return defaultValue
    }

    /**
     * Accepts every integer width from type 0 to type 3, sign-extending the narrower ones; type 12
     * yields 0, and type 11 or an absent optional tag yields defaultValue.
     */
    fun readLong(defaultValue: Long, tag: Int, required: Boolean): Long {
        if (seekToTag(tag)) {
            val buffer = payload as ByteBuffer
            val head = buffer.get().toInt()
            val fieldType = (head and 0xf).toByte()
            if ((head and 0xf0) shr 4 == 15) {
                buffer.get()
            }
            if (fieldType.toInt() != 11) {
                if (fieldType.toInt() != 12) {
                    if (fieldType.toInt() != 0) {
                        if (fieldType.toInt() != 1) {
                            if (fieldType.toInt() != 2) {
                                if (fieldType.toInt() != 3) {
                                    throw TarsDecodeException("type mismatch.")
                                }
                                return (payload as ByteBuffer).long
                            }
                            return (payload as ByteBuffer).int.toLong()
                        }
                        return (payload as ByteBuffer).short.toLong()
                    }
                    return (payload as ByteBuffer).get().toLong()
                }
                return 0L
            }
        } else if (required) {
            throw TarsDecodeException("require field not exist.")
        }
        return defaultValue
    }

    /**
     * Decodes a nested struct into a fresh instance of template's class, created through its
     * no-argument constructor; a reflection failure becomes a TarsDecodeException. The head must
     * be type 10.
     */
    fun readStruct(template: TarsStruct, tag: Int, required: Boolean): TarsStruct? {
        if (seekToTag(tag)) {
            val struct: TarsStruct
            try {
                struct = template.javaClass.newInstance()
            } catch (e: Exception) {
                throw TarsDecodeException(e.message)
            }
            val buffer = payload as ByteBuffer
            val head = buffer.get().toInt()
            val fieldType = (head and 0xf).toByte()
            if ((head and 0xf0) shr 4 == 15) {
                buffer.get()
            }
            if (fieldType.toInt() != 10) {
                throw TarsDecodeException("type mismatch.")
            }
            // The struct reads its own fields through this decoder, so its tags are matched
            // against the same shared position.
            struct.readFrom(this)
            // After the struct's own reads, any fields it did not ask for and its end marker are
            // consumed, leaving the position on the parent's next field.
            onSecondaryAction()
            return struct
        }
        if (required) {
            throw TarsDecodeException("require field not exist.")
        }
        return null
    }

    /**
     * Picks a reader from the runtime type of sample, which serves only as a type template. Boxed
     * primitives use the matching reader with default 0, Boolean is a byte compared with zero, and
     * String, Map, List, TarsStruct and arrays each have their own path. Any other non-array type
     * throws, and a null sample throws NullPointerException.
     */
    fun readObject(sample: Any?, tag: Int, required: Boolean): Serializable? {
        val isByte = sample is Byte
        var i = 0
        if (isByte) {
            return readByte(0, tag, required)
        }
        if (sample is Boolean) {
            return readByte(0, tag, required).toInt() != 0
        }
        if (sample is Short) {
            return readShort(0, tag, required)
        }
        if (sample is Int) {
            return readInt(0, tag, required)
        }
        if (sample is Long) {
            return readLong(0L, tag, required)
        }
        if (sample is Float) {
            return readFloat(0.0f, tag, required)
        }
        if (sample is Double) {
            return readDouble(0.0, tag, required)
        }
        if (sample is String) {
            return readString(tag, required)
        }
        if (sample is Map<*, *>) {
            return readMap(sample, tag, required)
        }
        if (sample is List<*>) {
            // An empty sample list gives no element type, so an empty list is returned without
            // touching the buffer; the field stays unread and a later seek skips it.
            if (sample.isEmpty()) {
                return ArrayList<Any?>()
            }
            // The first element is the template for all elements; the resulting array is copied
            // into an ArrayList. An absent optional field falls through to the final null.
            val items = readArray(sample[0], tag, required)
            if (items != null) {
                val list = ArrayList<Any?>()
                while (i < items.size) {
                    list.add(items[i])
                    i++
                }
                return list
            }
        } else {
            if (sample is TarsStruct) {
                return readStruct(sample, tag, required)
            }
            if (!sample!!.javaClass.isArray) {
                throw TarsDecodeException("read object error: unsupport type.")
            }
            // Byte arrays go through readBytes, so both the list and the compact block encodings
            // are accepted.
            if (sample is ByteArray || sample is Array<Byte>) {
                return readBytes(tag, required) as Serializable?
            }
            if (sample is BooleanArray) {
                // Each primitive-array branch below reads a type 9 list: a tag-0 count checked
                // against the bytes left, then one tag-0 element field per slot. Type 11, or an
                // absent optional tag, returns null.
                if (seekToTag(tag)) {
                    val buffer = payload as ByteBuffer
                    val head = buffer.get().toInt()
                    val fieldType = (head and 0xf).toByte()
                    if ((head and 0xf0) shr 4 == 15) {
                        buffer.get()
                    }
                    if (fieldType.toInt() == 9) {
                        val size = readInt(0, 0, true)
                        if (size < 0 || size > (payload as ByteBuffer).remaining()) {
                            throw TarsDecodeException(Formats.withValue(size, "size invalid: "))
                        }
                        val flags = BooleanArray(size)
                        for (j in 0 until size) {
                            // Booleans travel as byte fields; any nonzero byte is true.
                            flags[j] = readByte((if (flags[0]) 1 else 0).toByte(), 0, true).toInt() != 0
                        }
                        return flags as Serializable
                    }
                    if (fieldType.toInt() != 11) {
                        throw TarsDecodeException("type mismatch.")
                    }
                } else if (required) {
                    throw TarsDecodeException("require field not exist.")
                }
            } else if (sample is ShortArray) {
                if (seekToTag(tag)) {
                    val buffer = payload as ByteBuffer
                    val head = buffer.get().toInt()
                    val fieldType = (head and 0xf).toByte()
                    if ((head and 0xf0) shr 4 == 15) {
                        buffer.get()
                    }
                    if (fieldType.toInt() == 9) {
                        val size = readInt(0, 0, true)
                        if (size < 0 || size > (payload as ByteBuffer).remaining()) {
                            throw TarsDecodeException(Formats.withValue(size, "size invalid: "))
                        }
                        val shorts = ShortArray(size)
                        for (j in 0 until size) {
                            shorts[j] = readShort(shorts[0], 0, true)
                        }
                        return shorts as Serializable
                    }
                    if (fieldType.toInt() != 11) {
                        throw TarsDecodeException("type mismatch.")
                    }
                } else if (required) {
                    throw TarsDecodeException("require field not exist.")
                }
            } else if (sample is IntArray) {
                if (seekToTag(tag)) {
                    val buffer = payload as ByteBuffer
                    val head = buffer.get().toInt()
                    val fieldType = (head and 0xf).toByte()
                    if ((head and 0xf0) shr 4 == 15) {
                        buffer.get()
                    }
                    if (fieldType.toInt() == 9) {
                        val size = readInt(0, 0, true)
                        if (size < 0 || size > (payload as ByteBuffer).remaining()) {
                            throw TarsDecodeException(Formats.withValue(size, "size invalid: "))
                        }
                        val ints = IntArray(size)
                        for (j in 0 until size) {
                            ints[j] = readInt(ints[0], 0, true)
                        }
                        return ints as Serializable
                    }
                    if (fieldType.toInt() != 11) {
                        throw TarsDecodeException("type mismatch.")
                    }
                } else if (required) {
                    throw TarsDecodeException("require field not exist.")
                }
            } else if (sample is LongArray) {
                if (seekToTag(tag)) {
                    val buffer = payload as ByteBuffer
                    val head = buffer.get().toInt()
                    val fieldType = (head and 0xf).toByte()
                    if ((head and 0xf0) shr 4 == 15) {
                        buffer.get()
                    }
                    if (fieldType.toInt() == 9) {
                        val size = readInt(0, 0, true)
                        if (size < 0 || size > (payload as ByteBuffer).remaining()) {
                            throw TarsDecodeException(Formats.withValue(size, "size invalid: "))
                        }
                        val longs = LongArray(size)
                        for (j in 0 until size) {
                            longs[j] = readLong(longs[0], 0, true)
                        }
                        return longs as Serializable
                    }
                    if (fieldType.toInt() != 11) {
                        throw TarsDecodeException("type mismatch.")
                    }
                } else if (required) {
                    throw TarsDecodeException("require field not exist.")
                }
            } else if (sample is FloatArray) {
                if (seekToTag(tag)) {
                    val buffer = payload as ByteBuffer
                    val head = buffer.get().toInt()
                    val fieldType = (head and 0xf).toByte()
                    if ((head and 0xf0) shr 4 == 15) {
                        buffer.get()
                    }
                    if (fieldType.toInt() == 9) {
                        val size = readInt(0, 0, true)
                        if (size < 0 || size > (payload as ByteBuffer).remaining()) {
                            throw TarsDecodeException(Formats.withValue(size, "size invalid: "))
                        }
                        val floats = FloatArray(size)
                        for (j in 0 until size) {
                            floats[j] = readFloat(floats[0], 0, true)
                        }
                        return floats as Serializable
                    }
                    if (fieldType.toInt() != 11) {
                        throw TarsDecodeException("type mismatch.")
                    }
                } else if (required) {
                    throw TarsDecodeException("require field not exist.")
                }
            } else {
                // An object array uses its first element as the element template, so an empty
                // sample array throws because no type can be taken from it.
                if (sample !is DoubleArray) {
                    val items = sample as Array<*>
                    if (items.size == 0) {
                        throw TarsDecodeException("unable to get type of key and value.")
                    }
                    return readArray(items[0], tag, required) as Serializable?
                }
                if (seekToTag(tag)) {
                    val buffer = payload as ByteBuffer
                    val head = buffer.get().toInt()
                    val fieldType = (head and 0xf).toByte()
                    if ((head and 0xf0) shr 4 == 15) {
                        buffer.get()
                    }
                    if (fieldType.toInt() == 9) {
                        val size = readInt(0, 0, true)
                        if (size < 0 || size > (payload as ByteBuffer).remaining()) {
                            throw TarsDecodeException(Formats.withValue(size, "size invalid: "))
                        }
                        val doubles = DoubleArray(size)
                        for (j in 0 until size) {
                            doubles[j] = readDouble(doubles[0], 0, true)
                        }
                        return doubles as Serializable
                    }
                    if (fieldType.toInt() != 11) {
                        throw TarsDecodeException("type mismatch.")
                    }
                } else if (required) {
                    throw TarsDecodeException("require field not exist.")
                }
            }
        }
        return null
    }

    /**
     * Reads a type 8 map, using the first entry of the sample map as key and value templates. Each
     * entry's key is read with tag 0 and its value with tag 1. A null or empty sample returns an
     * empty map without reading anything, and a later duplicate key overwrites the earlier value.
     */
    fun readMap(map: Map<*, *>?, tag: Int, required: Boolean): HashMap<Any?, Any?> {
        val result = HashMap<Any?, Any?>()
        if (map != null && !map.isEmpty()) {
            val entry = map.entries.iterator().next()
            val key = entry.key
            val value = entry.value
            if (seekToTag(tag)) {
                val buffer = payload as ByteBuffer
                val head = buffer.get().toInt()
                val fieldType = (head and 0xf).toByte()
                if ((head and 0xf0) shr 4 == 15) {
                    buffer.get()
                }
                if (fieldType.toInt() != 8) {
                    if (fieldType.toInt() != 11) {
                        throw TarsDecodeException("type mismatch.")
                    }
                } else {
                    // Each entry takes at least one byte, so a count above the bytes left cannot
                    // be valid and is rejected before the loop.
                    val size = readInt(0, 0, true)
                    if (size < 0 || size > (payload as ByteBuffer).remaining()) {
                        throw TarsDecodeException(Formats.withValue(size, "size invalid: "))
                    }
                    for (i in 0 until size) {
                        result.put(readObject(key, 0, true), readObject(value, 1, true))
                    }
                }
            } else if (required) {
                throw TarsDecodeException("require field not exist.")
            }
            return result
        }
        return HashMap()
    }

    /**
     * Sets only type, leaving payload and state null; getInstance builds its instance this way
     * with type 0. The flag is not stored.
     */
    constructor(type: Int, flag: Boolean) {
        this.type = type
    }

    /**
     * Note the argument order: state comes first and payload last, unlike the four-argument
     * constructor.
     */
    constructor(state: Any?, type: Int, payload: Any?) {
        this.type = type
        this.state = state
        this.payload = payload
    }

    /**
     * Type 21: stores the file in payload and the restore function in state, which restore
     * invokes; the context is not stored.
     */
    constructor(file: File, context: Context, restore: (Any?) -> Any?) {
        type = 21
        payload = file
        state = restore
    }

    /**
     * Type 22: the layout policy is wrapped in a holder from u_2.B and stored in state, from which
     * getLayoutPolicy reads the current value.
     */
    constructor(node: LayoutNode, policy: LayoutPolicy) {
        type = 22
        payload = node
        state = androidx.compose.runtime.u_2.B(policy)
    }

    /**
     * Type 5: payload holds the ViewHolderWrapper that openDriver configures the camera through;
     * state stays null until openDriver opens a camera.
     */
    constructor(context: Context) {
        type = 5
        payload = ViewHolderWrapper(7, context)
    }

    /**
     * Type 17: wraps a capture session and the handler holder used by captureBurstRequests and
     * setRepeatingRequest.
     */
    constructor(session: CameraCaptureSession, holder: HandlerHolder) {
        type = 17
        payload = session
        state = holder
    }

    /**
     * Type 13: a capture result view whose tag bundle is always TagBundle.EMPTY.
     */
    constructor(result: CaptureResult) : this(13, TagBundle.EMPTY, result, false)

    /**
     * Type 15: builds one CameraInfoImpl per camera id, keyed by id, all sharing the CompatHolder
     * in state. A cameraManager that is already a CameraManagerWrapper is reused; any other value
     * makes a new wrapper on the main handler. The HashMap does not keep the set's iteration
     * order.
     */
    @Throws(InitException::class)
    constructor(context: Context, cameraManager: Any?, cameraIds: LinkedHashSet<String>) {
        type = 15
        val holder = CompatHolder(26, false)
        payload = HashMap<String, CameraInfoImpl>()
        state = holder
        val manager = if (cameraManager is CameraManagerWrapper) cameraManager else CameraManagerWrapper.from(context, CameraUtils.getMainHandler())
        for (id in cameraIds) {
            @Suppress("UNCHECKED_CAST")
            (payload as HashMap<String, CameraInfoImpl>).put(id, CameraInfoImpl(context, id, manager, state as CompatHolder))
        }
    }

    /**
     * Handles a successful future per type. Type 14 moves the camera to state 10 only when its
     * session config status is 2 and its internal state is 9, and type 16 releases the Surface
     * before the SurfaceTexture it draws into. Every other type completes the Completer in payload
     * with null.
     */
    override fun onSuccess(result: Any?) {
        when (type) {
            14 -> {
                val camera = state as CameraImpl
                if (camera.sessionConfigState.status == 2 && camera.internalState == 9) {
                    (state as CameraImpl).moveTo(10)
                }
                return
            }
            16 -> {
                (payload as Surface).release()
                (state as SurfaceTexture).release()
                return
            }
            else -> {
                CameraUtils.checkState(null, (payload as Completer).set(null))
                return
            }
        }
    }

    /**
     * Type 2: slot reuse policy backed by the item provider in payload and a fresh per-key count
     * map in state for getSlotsToRetain.
     */
    constructor(itemProvider: androidx.compose.foundation.lazy.layout.b0_2) {
        type = 2
        payload = itemProvider
        val empty = ObjectIntMaps.EMPTY
        state = ObjectIntMap()
    }

    /**
     * Initial containers per type: 3 gets two ObjectMaps, 23 a LayoutNode queue for dispatch, 25 a
     * reference vector with a ReferenceQueue, and 27 a StringBuilder. Every other type gets a
     * CompatHolder and an IntArrayList, each created with 16.
     */
    constructor(type: Int) {
        this.type = type
        when (type) {
            3 -> {
                payload = ObjectMap()
                state = ObjectMap()
                return
            }
            23 -> {
                payload = ObjectVector(arrayOfNulls<LayoutNode>(16))
                return
            }
            25 -> {
                payload = ObjectVector(arrayOfNulls<Reference<*>>(16))
                state = ReferenceQueue<Any>()
                return
            }
            27 -> {
                payload = StringBuilder()
                state = null
                return
            }
            else -> {
                payload = CompatHolder(16, false)
                state = IntArrayList(16)
                return
            }
        }
    }

    /**
     * Delegates restoring to the one-argument function stored in state.
     */
    override fun restore(value: Any?): Any? {
        @Suppress("UNCHECKED_CAST")
        return (state as (Any?) -> Any?).invoke(value)
    }

    /**
     * Type 11, the decoder: wraps the bytes at position 0 with no copy, and strings are decoded as
     * GBK.
     */
    constructor(bytes: ByteArray) {
        type = 11
        state = "GBK"
        payload = ByteBuffer.wrap(bytes)
    }

    companion object {
        /**
         * Shared instance created lazily by getInstance.
         */
        @JvmField
        var instance: TarsStreamHandler? = null

        /**
         * Sends the "placed" notification through the subtree of an attached node (attachDepth
         * above 0). Only when the node is idle, not waiting for layout or measure, not deactivated
         * and placed is each modifier node with kind bit 0x100 given notifyPlaced with its
         * coordinator. The flag is then cleared and every child is visited, whether or not this
         * node was notified.
         */
        @JvmStatic
        fun dispatchPositioned(node: LayoutNode) {
            if (node.attachDepth > 0) {
                val layoutState = node.layoutDelegate.layoutState
                val idle = LayoutState.Idle
                var i = 0
                if (layoutState == idle && !node.isLayoutPending && !node.isMeasurePending && !node.isDeactivated && node.isPlaced) {
                    val chain = node.nodes
                    // The head's aggregate kind set covers every later node in the chain, so a
                    // clear bit here means nothing in the chain needs notifying.
                    if ((chain.head.`getAggregateChildKindSet$ui`() and 0x100) != 0) {
                        var head: ModifierNode? = chain.head
                        while (head != null) {
                            if ((head.`getKindSet$ui`() and 0x100) != 0) {
                                var current: ModifierNode? = head
                                var stack: ObjectVector? = null
                                while (current != null) {
                                    if (current is LayoutAwareNode) {
                                        // 256 is the same 0x100 kind bit, used to fetch the
                                        // coordinator for this kind of node.
                                        current.notifyPlaced(NodeUtils.requireCoordinator(current, 256))
                                    } else if ((current.`getKindSet$ui`() and 0x100) != 0 && current is DelegatingNode) {
                                        var delegate: ModifierNode? = current.delegate
                                        var found = 0
                                        while (delegate != null) {
                                            if ((delegate.`getKindSet$ui`() and 0x100) != 0) {
                                                if (++found == 1) {
                                                    current = delegate
                                                } else {
                                                    if (stack == null) {
                                                        stack = ObjectVector(arrayOfNulls<ModifierNode>(16))
                                                    }
                                                    if (current != null) {
                                                        stack.add(current)
                                                        current = null
                                                    }
                                                    stack.add(delegate)
                                                }
                                            }
                                            delegate = delegate.`getChild$ui`()
                                        }
                                        // With exactly one match, current already points at that
                                        // delegate, so the loop repeats on it instead of popping
                                        // the stack.
                                        if (found == 1) {
                                            continue
                                        }
                                    }
                                    current = NodeUtils.popOrNull(stack)
                                }
                            }
                            // Stops walking the chain once no later node carries the bit.
                            if ((head.`getAggregateChildKindSet$ui`() and 0x100) == 0) {
                                break
                            }
                            head = head.`getChild$ui`()
                        }
                    }
                }
                // Cleared here so that dispatch sees the node as handled and does not dispatch it
                // again.
                node.needsPositionDispatch = false
                val children = node.children
                val content = children.content
                val size = children.size
                while (i < size) {
                    dispatchPositioned(content[i] as LayoutNode)
                    i++
                }
            }
        }

        /**
         * Synchronized so that concurrent first calls create only one instance; it has type 0 and
         * null payload and state.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(): TarsStreamHandler {
            if (instance == null) {
                instance = TarsStreamHandler(0, false)
            }
            return instance!!
        }

        /**
         * Logs the exception with a fixed prefix and shows a short toast with a fixed message;
         * nothing is rethrown.
         */
        @JvmStatic
        fun onCaptureError(error: CaptureException) {
            Log.e("Camera", "\u62cd\u7167\u5931\u8d25: " + error)
            ToastUtils.showShort("\u62cd\u7167\u5931\u8d25")
        }
    }
}
