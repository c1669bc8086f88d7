/*
 * Plain holder for a settings entry's id, name and icon; the secondary constructor fills all three
 * at once.
 */
package org.mellario.Models

import android.graphics.drawable.Drawable

class SettingsModel() {
    var settingname:String?=null
    var id:Int?=null
    var settingicon: Drawable?=null

    constructor(id:Int?,settingname: String, settingicon: Drawable?):this(){
        this.id=id
        this.settingicon=settingicon
        this.settingname=settingname
    }
}
