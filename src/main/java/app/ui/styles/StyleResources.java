/*
 * Holds a flat table of named int constants for text appearances, themes and widget styles, which
 * other code reads by field name rather than by value. All but one field get their value from a
 * constant initializer, so the compiler copies those numbers into every class that reads them. The
 * one exception is set in the static block at the end and is read from this class at run time.
 * There are no methods and no mutable state, and the only ordering concern is that class
 * initialization must finish before that one field holds its value.
 */
package app.ui.styles;

/**
 * Being final, the class cannot be subclassed. It declares no constructor, so Java supplies a
 * public no-argument one, but an instance carries nothing because every member is static.
 */
public final class StyleResources {
	/**
	 * Values are not in declaration order and the ranges have gaps, so never derive one constant
	 * from a neighbour by adding or subtracting. For example, this group runs from 2131886469 to
	 * 2131886478, while the next group begins at 2131886487.
	 */
	public static final int TextAppearance_Compat_Notification = 2131886469;
	public static final int TextAppearance_Compat_Notification_Info = 2131886470;
	public static final int TextAppearance_Compat_Notification_Info_Media = 2131886471;
	public static final int TextAppearance_Compat_Notification_Line2 = 2131886472;
	public static final int TextAppearance_Compat_Notification_Line2_Media = 2131886473;
	public static final int TextAppearance_Compat_Notification_Media = 2131886474;
	public static final int TextAppearance_Compat_Notification_Time = 2131886475;
	public static final int TextAppearance_Compat_Notification_Time_Media = 2131886476;
	public static final int TextAppearance_Compat_Notification_Title = 2131886477;
	public static final int TextAppearance_Compat_Notification_Title_Media = 2131886478;
	public static final int TextAppearance_Leanback = 2131886487;
	/**
	 * TextAppearance_Leanback above is 2131886487 and TextAppearance_Leanback_DetailsActionButton
	 * below is 2131886488, yet this entry, declared between them, is 2131886510. Position in the
	 * file says nothing about position in value.
	 */
	public static final int TextAppearance_LeanbackBase = 2131886510;
	public static final int TextAppearance_Leanback_DetailsActionButton = 2131886488;
	public static final int TextAppearance_Leanback_DetailsDescriptionBody = 2131886489;
	public static final int TextAppearance_Leanback_DetailsDescriptionSubtitle = 2131886490;
	public static final int TextAppearance_Leanback_DetailsDescriptionTitle = 2131886491;
	public static final int TextAppearance_Leanback_ErrorMessage = 2131886492;
	public static final int TextAppearance_Leanback_Header = 2131886493;
	public static final int TextAppearance_Leanback_Header_Section = 2131886494;
	public static final int TextAppearance_Leanback_ImageCardView = 2131886495;
	public static final int TextAppearance_Leanback_ImageCardView_Content = 2131886496;
	public static final int TextAppearance_Leanback_ImageCardView_Title = 2131886497;
	public static final int TextAppearance_Leanback_PlaybackControlLabel = 2131886498;
	public static final int TextAppearance_Leanback_PlaybackControlsTime = 2131886499;
	public static final int TextAppearance_Leanback_PlaybackMediaItemDuration = 2131886500;
	public static final int TextAppearance_Leanback_PlaybackMediaItemName = 2131886501;
	public static final int TextAppearance_Leanback_PlaybackMediaItemNumber = 2131886502;
	public static final int TextAppearance_Leanback_PlaybackMediaListHeaderTitle = 2131886503;
	public static final int TextAppearance_Leanback_Row_Header = 2131886504;
	public static final int TextAppearance_Leanback_Row_Header_Description = 2131886505;
	public static final int TextAppearance_Leanback_Row_HoverCardDescription = 2131886506;
	public static final int TextAppearance_Leanback_Row_HoverCardTitle = 2131886507;
	/**
	 * Declared without an initializer, so this field is a blank final rather than a compile-time
	 * constant. Readers in other classes fetch it at run time, which forces this class to
	 * initialize. It also cannot be used as a switch case label, an annotation element value or
	 * part of any other constant expression. Its only value comes from the static block below.
	 */
	public static final int TextAppearance_Leanback_SearchTextEdit;
	public static final int TextAppearance_Leanback_Title = 2131886509;
	/**
	 * Theme values sit in their own band from 2131886563 to 2131886573. As with the text
	 * appearances, the Base variant has the highest number (2131886573) even though it is declared
	 * second.
	 */
	public static final int Theme_Leanback = 2131886563;
	public static final int Theme_LeanbackBase = 2131886573;
	public static final int Theme_Leanback_Browse = 2131886564;
	public static final int Theme_Leanback_Details = 2131886565;
	public static final int Theme_Leanback_Details_NoSharedElementTransition = 2131886566;
	/**
	 * The guided-step entries show the reordering again. GuidedStep is 2131886567, GuidedStep_Half
	 * is 2131886568, GuidedStep_HalfBase is 2131886569 and GuidedStepBase is 2131886570, so
	 * declared order and numeric order differ.
	 */
	public static final int Theme_Leanback_GuidedStep = 2131886567;
	public static final int Theme_Leanback_GuidedStepBase = 2131886570;
	public static final int Theme_Leanback_GuidedStep_Half = 2131886568;
	public static final int Theme_Leanback_GuidedStep_HalfBase = 2131886569;
	public static final int Theme_Leanback_Onboarding = 2131886571;
	public static final int Theme_Leanback_VerticalGrid = 2131886572;
	/**
	 * Widget constants start at 2131886742. The two notification action entries are consecutive,
	 * and then the next block jumps to 2131886754.
	 */
	public static final int Widget_Compat_NotificationActionContainer = 2131886742;
	public static final int Widget_Compat_NotificationActionText = 2131886743;
	/**
	 * Widget_LeanbackBase, declared next, is 2131886833, the largest value in this block. Every
	 * other Widget_Leanback entry falls between 2131886754 and 2131886832.
	 */
	public static final int Widget_Leanback = 2131886754;
	public static final int Widget_LeanbackBase = 2131886833;
	public static final int Widget_Leanback_BaseCardViewStyle = 2131886755;
	public static final int Widget_Leanback_DetailsActionButtonStyle = 2131886756;
	public static final int Widget_Leanback_DetailsActionButtonStyleBase = 2131886757;
	public static final int Widget_Leanback_DetailsDescriptionBodyStyle = 2131886758;
	public static final int Widget_Leanback_DetailsDescriptionSubtitleStyle = 2131886759;
	public static final int Widget_Leanback_DetailsDescriptionTitleStyle = 2131886760;
	public static final int Widget_Leanback_ErrorMessageStyle = 2131886761;
	public static final int Widget_Leanback_GridItems = 2131886762;
	public static final int Widget_Leanback_GridItems_VerticalGridView = 2131886763;
	public static final int Widget_Leanback_GuidanceBreadcrumbStyle = 2131886764;
	public static final int Widget_Leanback_GuidanceContainerStyle = 2131886765;
	public static final int Widget_Leanback_GuidanceDescriptionStyle = 2131886766;
	public static final int Widget_Leanback_GuidanceIconStyle = 2131886767;
	public static final int Widget_Leanback_GuidanceTitleStyle = 2131886768;
	public static final int Widget_Leanback_GuidedActionItemCheckmarkStyle = 2131886769;
	public static final int Widget_Leanback_GuidedActionItemChevronStyle = 2131886770;
	public static final int Widget_Leanback_GuidedActionItemContainerStyle = 2131886771;
	public static final int Widget_Leanback_GuidedActionItemContentStyle = 2131886772;
	public static final int Widget_Leanback_GuidedActionItemDescriptionStyle = 2131886773;
	public static final int Widget_Leanback_GuidedActionItemIconStyle = 2131886774;
	public static final int Widget_Leanback_GuidedActionItemTitleStyle = 2131886775;
	public static final int Widget_Leanback_GuidedActionsContainerStyle = 2131886776;
	public static final int Widget_Leanback_GuidedActionsListStyle = 2131886777;
	public static final int Widget_Leanback_GuidedActionsSelectorStyle = 2131886778;
	public static final int Widget_Leanback_GuidedButtonActionsListStyle = 2131886779;
	public static final int Widget_Leanback_GuidedSubActionsListStyle = 2131886780;
	public static final int Widget_Leanback_Header = 2131886781;
	public static final int Widget_Leanback_Header_Section = 2131886782;
	public static final int Widget_Leanback_Headers = 2131886783;
	public static final int Widget_Leanback_Headers_VerticalGridView = 2131886784;
	public static final int Widget_Leanback_ImageCardView = 2131886785;
	/**
	 * ImageCardViewStyle is 2131886791, which comes after the five ImageCardView sub-style entries
	 * declared below it (2131886786 to 2131886790). Lookups must therefore use the name, not a
	 * position.
	 */
	public static final int Widget_Leanback_ImageCardViewStyle = 2131886791;
	public static final int Widget_Leanback_ImageCardView_BadgeStyle = 2131886786;
	public static final int Widget_Leanback_ImageCardView_ContentStyle = 2131886787;
	public static final int Widget_Leanback_ImageCardView_ImageStyle = 2131886788;
	public static final int Widget_Leanback_ImageCardView_InfoAreaStyle = 2131886789;
	public static final int Widget_Leanback_ImageCardView_TitleStyle = 2131886790;
	public static final int Widget_Leanback_OnboardingDescriptionStyle = 2131886792;
	public static final int Widget_Leanback_OnboardingHeaderStyle = 2131886793;
	public static final int Widget_Leanback_OnboardingLogoStyle = 2131886794;
	public static final int Widget_Leanback_OnboardingMainIconStyle = 2131886795;
	public static final int Widget_Leanback_OnboardingNavigatorContainerStyle = 2131886796;
	public static final int Widget_Leanback_OnboardingPageIndicatorStyle = 2131886797;
	public static final int Widget_Leanback_OnboardingStartButtonStyle = 2131886798;
	public static final int Widget_Leanback_OnboardingStartButtonStyleBase = 2131886799;
	public static final int Widget_Leanback_OnboardingTitleStyle = 2131886800;
	public static final int Widget_Leanback_PickerStyle = 2131886801;
	/**
	 * The three picker variants follow the base PickerStyle value in sequence. They run from
	 * 2131886802 to 2131886804, starting one above 2131886801.
	 */
	public static final int Widget_Leanback_PickerStyle_DatePickerStyle = 2131886802;
	public static final int Widget_Leanback_PickerStyle_PinPickerStyle = 2131886803;
	public static final int Widget_Leanback_PickerStyle_TimePickerStyle = 2131886804;
	public static final int Widget_Leanback_PlaybackControlLabelStyle = 2131886805;
	public static final int Widget_Leanback_PlaybackControlsActionIconsStyle = 2131886806;
	public static final int Widget_Leanback_PlaybackControlsButtonStyle = 2131886807;
	public static final int Widget_Leanback_PlaybackControlsTimeStyle = 2131886808;
	public static final int Widget_Leanback_PlaybackMediaItemDetailsStyle = 2131886809;
	public static final int Widget_Leanback_PlaybackMediaItemDurationStyle = 2131886810;
	public static final int Widget_Leanback_PlaybackMediaItemNameStyle = 2131886811;
	public static final int Widget_Leanback_PlaybackMediaItemNumberStyle = 2131886812;
	public static final int Widget_Leanback_PlaybackMediaItemNumberViewFlipperStyle = 2131886813;
	public static final int Widget_Leanback_PlaybackMediaItemRowStyle = 2131886814;
	public static final int Widget_Leanback_PlaybackMediaItemSeparatorStyle = 2131886815;
	public static final int Widget_Leanback_PlaybackMediaListHeaderStyle = 2131886816;
	public static final int Widget_Leanback_PlaybackMediaListHeaderTitleStyle = 2131886817;
	public static final int Widget_Leanback_PlaybackRow = 2131886818;
	public static final int Widget_Leanback_Row = 2131886819;
	public static final int Widget_Leanback_Row_Header = 2131886820;
	/**
	 * HeaderDock is 2131886822, while Header_Description, declared after it, is 2131886821. The
	 * same pattern repeats further down, where TitleView (2131886832) is declared before
	 * Title_Icon (2131886830) and Title_Text (2131886831).
	 */
	public static final int Widget_Leanback_Row_HeaderDock = 2131886822;
	public static final int Widget_Leanback_Row_Header_Description = 2131886821;
	public static final int Widget_Leanback_Row_HorizontalGridView = 2131886823;
	public static final int Widget_Leanback_Row_HoverCardDescription = 2131886824;
	public static final int Widget_Leanback_Row_HoverCardTitle = 2131886825;
	public static final int Widget_Leanback_Rows = 2131886826;
	public static final int Widget_Leanback_Rows_VerticalGridView = 2131886827;
	public static final int Widget_Leanback_SearchOrbViewStyle = 2131886828;
	public static final int Widget_Leanback_Title = 2131886829;
	public static final int Widget_Leanback_TitleView = 2131886832;
	public static final int Widget_Leanback_Title_Icon = 2131886830;
	public static final int Widget_Leanback_Title_Text = 2131886831;
	/**
	 * This last constant, 2131886930, stands well apart from the Widget_Leanback range that ends
	 * at 2131886833. It belongs to no contiguous block in this table.
	 */
	public static final int Widget_Support_CoordinatorLayout = 2131886930;

	static {
		// Runs once when the class is initialized and gives the blank final its only value,
		// 2131886508. That value fits the gap between TextAppearance_Leanback_Row_HoverCardTitle
		// (2131886507) and TextAppearance_Leanback_Title (2131886509). Because this block is the
		// last thing initialization does, the field only reads as 2131886508 after the class has
		// fully initialized.
		TextAppearance_Leanback_SearchTextEdit = 2131886508;
	}
}
