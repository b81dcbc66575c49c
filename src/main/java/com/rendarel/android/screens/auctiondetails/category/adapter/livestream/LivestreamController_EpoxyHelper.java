/*
 * Manages nine auto-model fields of a livestream controller built from lot-detail row models. Each
 * reset validates the current fields, replaces them with fresh models that get fixed ids from -1
 * to -9, and saves the references for the next reset's check. The saved private fields are the
 * only record of what was installed, so the controller must not assign these fields itself, and
 * saveModelsForNextValidation must follow the assignments.
 */
package com.rendarel.android.screens.auctiondetails.category.adapter.livestream;

import com.airbnb.epoxy.ControllerHelper;
import com.airbnb.epoxy.EpoxyModel;
import com.rendarel.android.screens.lotdetails.adapter.models.LotBidHistoryEmptyModel_;
import com.rendarel.android.screens.lotdetails.adapter.models.LotBidHistoryLoadingModel_;
import com.rendarel.android.screens.lotdetails.adapter.models.LotBidInfoModel_;
import com.rendarel.android.screens.lotdetails.adapter.models.LotInfoModel_;
import com.rendarel.android.screens.lotdetails.adapter.models.LotLivestreamHeaderModel_;
import com.rendarel.android.screens.lotdetails.adapter.models.LotStatusModel_;
import com.rendarel.android.screens.lotdetails.adapter.models.LotTabDataModel_;
import com.rendarel.android.screens.lotdetails.adapter.models.LotTabsModel_;
import com.rendarel.android.screens.lotdetails.adapter.models.PuzzleThankMessageModel_;

public class LivestreamController_EpoxyHelper extends ControllerHelper<LivestreamController> {
  private final LivestreamController controller;

  /**
   * Mirrors the controller field installed at the last reset; it is null before the first reset,
   * as are the eight fields below.
   */
  private EpoxyModel lotStatusModel;

  private EpoxyModel puzzleThankModel;

  private EpoxyModel lotInfoModel;

  private EpoxyModel historyLoadingModel;

  private EpoxyModel historyEmptyModel;

  private EpoxyModel lotTabDataModel;

  private EpoxyModel headerModel;

  private EpoxyModel bidInfoModel;

  private EpoxyModel lotTabsModel;

  public LivestreamController_EpoxyHelper(LivestreamController controller) {
    this.controller = controller;
  }

  /**
   * Validation runs before any field is replaced, so an illegal reassignment is reported with the
   * field name instead of being silently overwritten. The ids run from lotStatusModel at -1 to
   * lotTabsModel at -9, and each must match the id passed in validateModelsHaveNotChanged; a new
   * field needs an entry here, there and in the save step.
   */
  @Override
  public void resetAutoModels() {
    validateModelsHaveNotChanged();

    controller.lotStatusModel = new LotStatusModel_();
    controller.lotStatusModel.id(-1L);
    controller.puzzleThankModel = new PuzzleThankMessageModel_();
    controller.puzzleThankModel.id(-2L);
    controller.lotInfoModel = new LotInfoModel_();
    controller.lotInfoModel.id(-3L);
    controller.historyLoadingModel = new LotBidHistoryLoadingModel_();
    controller.historyLoadingModel.id(-4L);
    controller.historyEmptyModel = new LotBidHistoryEmptyModel_();
    controller.historyEmptyModel.id(-5L);
    controller.lotTabDataModel = new LotTabDataModel_();
    controller.lotTabDataModel.id(-6L);
    controller.headerModel = new LotLivestreamHeaderModel_();
    controller.headerModel.id(-7L);
    controller.bidInfoModel = new LotBidInfoModel_();
    controller.bidInfoModel.id(-8L);
    controller.lotTabsModel = new LotTabsModel_();
    controller.lotTabsModel.id(-9L);
    saveModelsForNextValidation();
  }

  /**
   * Each field is checked in turn and the first mismatch throws; the final library call then
   * checks the controller's models for hash changes.
   */
  private void validateModelsHaveNotChanged() {
    validateSameModel(lotStatusModel, controller.lotStatusModel, "lotStatusModel", -1);
    validateSameModel(puzzleThankModel, controller.puzzleThankModel, "puzzleThankModel", -2);
    validateSameModel(lotInfoModel, controller.lotInfoModel, "lotInfoModel", -3);
    validateSameModel(historyLoadingModel, controller.historyLoadingModel, "historyLoadingModel", -4);
    validateSameModel(historyEmptyModel, controller.historyEmptyModel, "historyEmptyModel", -5);
    validateSameModel(lotTabDataModel, controller.lotTabDataModel, "lotTabDataModel", -6);
    validateSameModel(headerModel, controller.headerModel, "headerModel", -7);
    validateSameModel(bidInfoModel, controller.bidInfoModel, "bidInfoModel", -8);
    validateSameModel(lotTabsModel, controller.lotTabsModel, "lotTabsModel", -9);
    validateModelHashCodesHaveNotChanged(controller);
  }

  /**
   * The int id widens to long for the comparison; for example, headerModel must still report -7. A
   * null actual model that matches a null expected model passes both checks.
   */
  private void validateSameModel(EpoxyModel expectedModel, EpoxyModel actualModel, String fieldName, int id) {
    if (expectedModel != actualModel) {
      throw new IllegalStateException("Fields annotated with AutoModel cannot be directly assigned. The controller manages these fields for you. (" + controller.getClass().getSimpleName() + "#" + fieldName + ")");
    }

    if (actualModel != null && actualModel.id() != id) {
      throw new IllegalStateException("Fields annotated with AutoModel cannot have their id changed manually. The controller manages the ids of these models for you. (" + controller.getClass().getSimpleName() + "#" + fieldName + ")");
    }
  }

  /**
   * Must run after the new models are assigned, otherwise the next reset would compare against old
   * references and throw.
   */
  private void saveModelsForNextValidation() {
    lotStatusModel = controller.lotStatusModel;
    puzzleThankModel = controller.puzzleThankModel;
    lotInfoModel = controller.lotInfoModel;
    historyLoadingModel = controller.historyLoadingModel;
    historyEmptyModel = controller.historyEmptyModel;
    lotTabDataModel = controller.lotTabDataModel;
    headerModel = controller.headerModel;
    bidInfoModel = controller.bidInfoModel;
    lotTabsModel = controller.lotTabsModel;
  }
}
