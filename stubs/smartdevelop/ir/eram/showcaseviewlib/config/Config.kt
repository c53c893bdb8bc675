// Stand-in for ShowCaseView's (com.github.mreram:showcaseview) config enums, with the constants the app uses.
package smartdevelop.ir.eram.showcaseviewlib.config

enum class Gravity { auto }

enum class DismissType { anywhere }
