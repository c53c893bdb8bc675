// Stand-in for XMLtoPDF's PdfGeneratorListener.
package com.gkemon.XMLtoPDF

import com.gkemon.XMLtoPDF.model.FailureResponse
import com.gkemon.XMLtoPDF.model.SuccessResponse

abstract class PdfGeneratorListener {
    abstract fun onStartPDFGeneration()
    abstract fun onFinishPDFGeneration()
    open fun showLog(log: String) {}
    open fun onSuccess(response: SuccessResponse) = showLog("PDF written to ${response.file}")
    open fun onFailure(failureResponse: FailureResponse) = showLog("PDF failed: ${failureResponse.throwable}")
}
