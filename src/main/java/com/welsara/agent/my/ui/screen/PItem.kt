/*
 * Holds one permission row's texts and on/off flag; state maps open to one of two label literals.
 */
package com.welsara.agent.my.ui.screen

data class PItem(
    var name:String="",
    var describe:String="",
    var open:Boolean=false,
    var pStr:List<String> =mutableListOf()
){
    val state:String
        get()=if (open)"已开启" else "去设置"
}
