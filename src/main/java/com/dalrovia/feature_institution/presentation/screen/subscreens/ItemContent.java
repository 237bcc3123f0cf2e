/*
 * Renders one row of a lazy student fee list. It looks up the ResolvedStudentFee at the given
 * index, checks whether its id is in the expanded-id set held by expandedStudentIdsDelegate, and
 * draws a full-width card whose click adds that id to the set or removes it. The card body comes
 * from StudentFeeContent, which receives the expansion flag, the colours and the fee-head name
 * cache stored here. Every row reads and replaces the same set, so the state is shared across all
 * cards.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;

import com.dalrovia.core.ui.components.VidyaSetuComponentsKt;

import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Lambda;

/**
 * Item content of the student fee list in CombinedFeesDetailSubScreen:
 * one expandable card per resolved student fee.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class ItemContent extends Lambda implements Function4 {
    // Indexed by position. Each element must be a ResolvedStudentFee, or the cast in invoke fails.
    final List items;
    final long cardBg;
    final long cardBorder;
    // Holds a Set of fee ids. Each click replaces it with a new set instead of changing the
    // current one.
    final MutableState expandedStudentIdsDelegate;
    final boolean isHindi;
    final long textSecondary;
    final long innerSurface;
    final long innerBorder;
    final long rosePodBg;
    final long roseText;
    final long emeraldPodBg;
    final long emeraldText;
    final long emerald;
    final long textPrimary;
    // Not read here; it is only handed on to StudentFeeContent.
    final Map feeHeadNameCache;

    public ItemContent(List items, long cardBg, long cardBorder, MutableState expandedStudentIdsDelegate,
            boolean isHindi, long textSecondary, long innerSurface, long innerBorder, long rosePodBg, long roseText,
            long emeraldPodBg, long emeraldText, long emerald, long textPrimary, Map feeHeadNameCache) {
        // The arity is 4 because invoke takes the item scope, index, composer and change flags.
        super(4);
        this.items = items;
        this.cardBg = cardBg;
        this.cardBorder = cardBorder;
        this.expandedStudentIdsDelegate = expandedStudentIdsDelegate;
        this.isHindi = isHindi;
        this.textSecondary = textSecondary;
        this.innerSurface = innerSurface;
        this.innerBorder = innerBorder;
        this.rosePodBg = rosePodBg;
        this.roseText = roseText;
        this.emeraldPodBg = emeraldPodBg;
        this.emeraldText = emeraldText;
        this.emerald = emerald;
        this.textPrimary = textPrimary;
        this.feeHeadNameCache = feeHeadNameCache;
    }

    @Override
    public Object invoke(Object scope, Object index, Object composer, Object changed) {
        // Unboxes the generic arguments, so index and changed must be Numbers.
        invoke((LazyItemScope) scope, ((Number) index).intValue(), (Composer) composer,
                ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(LazyItemScope scope, int index, Composer composer, int changed) {
        ComposerKt.sourceInformation(composer, "C152@7074L22:LazyDsl.kt#428nma");
        int dirty = changed;
        // When the caller's flags leave a parameter's state unknown, the composer is asked and
        // records 4 or 32 for changed, or 2 or 16 for unchanged. For example, if scope and index
        // are both unchanged, dirty gains 2|16 = 18.
        if ((changed & 6) == 0) {
            dirty |= composer.changed(scope) ? 4 : 2;
        }
        if ((changed & 48) == 0) {
            dirty |= composer.changed(index) ? 32 : 16;
        }
        // Skip when neither the scope nor the index changed.
        if ((dirty & 147) == 146 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(
                    -632812321,
                    dirty,
                    -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)");
        }
        // Throws if index falls outside items.
        final ResolvedStudentFee fee = (ResolvedStudentFee) items.get(index);
        composer.startReplaceGroup(1044669609);
        ComposerKt.sourceInformation(
                composer,
                "C*521@26900L339,531@27442L17339,518@26744L18037:FeesSubScreen.kt#hrb1bv");
        Set expandedIds = (Set) expandedStudentIdsDelegate.getValue();
        // Matches by id, so two fees sharing an id also share one expanded state.
        final boolean isExpanded = expandedIds.contains(fee.getId());
        Modifier modifier = SizeKt.fillMaxWidth((Modifier) Modifier.Companion, 1.0F);
        composer.startReplaceGroup(-1628879099);
        ComposerKt.sourceInformation(composer, "CC(remember):FeesSubScreen.kt#9igjgp");
        // The click lambda captures isExpanded and fee, so it must be rebuilt when either changes.
        // For example, a collapsed card's click adds the id; on the next composition isExpanded is
        // true, the lambda is rebuilt, and the next click removes the id. A stale lambda would
        // keep adding it.
        boolean invalid = composer.changed(isExpanded) | composer.changedInstance(fee);
        Object remembered = composer.rememberedValue();
        if (invalid || remembered == Composer.Companion.getEmpty()) {
            // Toggles this student's card between expanded and collapsed.
            remembered = (Function0) () -> {
                Set current = (Set) expandedStudentIdsDelegate.getValue();
                expandedStudentIdsDelegate.setValue(
                        isExpanded ? SetsKt.minus(current, fee.getId()) : SetsKt.plus(current, fee.getId()));
                return Unit.INSTANCE;
            };
            composer.updateRememberedValue(remembered);
        }
        Function0 onClick = (Function0) remembered;
        composer.endReplaceGroup();
        // The whole full-width card is the click target, with 16 dp rounded corners and a 1 dp
        // border in cardBorder.
        // Java can't name Surface, RoundedCornerShape or BorderStroke (their Dp parameters mangle
        // the names), so FeesSubScreen.kt draws the card.
        FeesSubScreenKt.StudentFeeCardSurface(
                VidyaSetuComponentsKt.noRippleClickable(modifier, true, onClick),
                cardBg,
                cardBorder,
                (Function2) ComposableLambdaKt.rememberComposableLambda(
                        -2061536590,
                        true,
                        new StudentFeeContent(
                                isExpanded,
                                cardBorder,
                                fee,
                                isHindi,
                                textSecondary,
                                innerSurface,
                                innerBorder,
                                rosePodBg,
                                roseText,
                                emeraldPodBg,
                                emeraldText,
                                emerald,
                                textPrimary,
                                feeHeadNameCache),
                        composer,
                        54),
                composer,
                0);
        // Closes the group opened before the fee lookup; start and end calls must stay balanced.
        composer.endReplaceGroup();
        // Pairs with traceEventStart above and runs only while tracing is active.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
