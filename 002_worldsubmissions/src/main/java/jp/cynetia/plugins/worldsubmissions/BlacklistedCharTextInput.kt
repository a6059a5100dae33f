/*
 * Adds the first character of the entered text to the submission-name blacklist, then reopens the
 * blacklist menu at the same filter and page.
 */
package jp.cynetia.plugins.worldsubmissions

class BlacklistedCharTextInput(
        private val outer: BlacklistedCharAddClick
) : Function1<String, Unit> {
    override fun invoke(s: String) {
        // Only s[0] is read, so empty input throws. A character already listed returns here
        // without reopening the menu.
        if (Configuration.submissionsNameBlacklistedChars.contains(s[0])) {
            I18n.tl(outer.outer.player, "duplicated-character")
            return
        }
        Configuration.submissionsNameBlacklistedChars.add(s[0])
        SubGUIManager.blacklistedCharsMenu(
                outer.outer.player, outer.outer.filter, outer.outer.knownPage
        )
    }
}
