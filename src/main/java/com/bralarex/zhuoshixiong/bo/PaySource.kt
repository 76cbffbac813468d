/*
 * Serializable pair of an AnalysisType and a source string, both nullable.
 */
package com.bralarex.zhuoshixiong.bo

import java.io.Serializable

class PaySource(var type: AnalysisType?, var paySourceStr: String?) : Serializable {

}
