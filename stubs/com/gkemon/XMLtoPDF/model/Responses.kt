// Stand-in for XMLtoPDF's (com.github.Gkemon:Android-XML-to-PDF-Generator) result models.
package com.gkemon.XMLtoPDF.model

import java.io.File

class SuccessResponse(val file: File)

class FailureResponse(val throwable: Throwable)
