package velrilio.camerascaneapp.documentscanner.EditTool.model


/**
 * Equality and hashing use all six fields, so two signatures with one id can differ.
 */
data class Info_Signature(val id : Int, val fileName : String,val signType : Int,val text : String,val textColor : Int,val fontFamily : Int)
{
    // Printed under the name "Signature" rather than the class name
    override fun toString(): String {
        return "Signature(id=" + id + ", fileName=" + fileName + ", signType=" + signType + ", text=" + text +
                ", textColor=" + textColor + ", fontFamily=" + fontFamily + ")"
    }
}
