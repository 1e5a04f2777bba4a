/*
 * Data class for a preview entry with agent, face, sign and text fields.
 */
package com.zx.double_recording.bean

data class PreviewData (
    var agentName:String,
    val face:Boolean,
    var imageUrl:String,
    val sign:Boolean,
    val signTime:String,
    val text:String
)
