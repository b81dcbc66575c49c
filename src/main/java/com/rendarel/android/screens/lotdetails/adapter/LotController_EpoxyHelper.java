/*
 * Builds and guards the nine row models that a LotController exposes as fields, so each rebuild
 * starts from fresh instances with fixed ids. resetAutoModels works in three steps that must stay
 * in this order. First it checks each controller field against the reference this helper saved on
 * the previous pass. Then it writes a new model with its id into every field. Last it saves those
 * new references for the next check. The helper's nine private fields are its only state between
 * calls and start out null, so the first check passes only while the controller's fields are also
 * null.
 */
package com.rendarel.android.screens.lotdetails.adapter;

import com.rendarel.android.screens.lotdetails.adapter.models.LotBidHistoryEmptyModel_;
import com.rendarel.android.screens.lotdetails.adapter.models.LotBidHistoryLoadingModel_;
import com.rendarel.android.screens.lotdetails.adapter.models.LotBidInfoModel_;
import com.rendarel.android.screens.lotdetails.adapter.models.LotHeaderModel_;
import com.rendarel.android.screens.lotdetails.adapter.models.LotInfoModel_;
import com.rendarel.android.screens.lotdetails.adapter.models.LotStatusModel_;
import com.rendarel.android.screens.lotdetails.adapter.models.LotTabDataModel_;
import com.rendarel.android.screens.lotdetails.adapter.models.LotTabsModel_;
import com.rendarel.android.screens.lotdetails.adapter.models.PuzzleThankMessageModel_;

import com.airbnb.epoxy.ControllerHelper;
import com.airbnb.epoxy.EpoxyModel;

/**
 * Creates the auto models of a LotController and checks that they are not reassigned or re-identified.
 */
public class LotController_EpoxyHelper extends ControllerHelper<LotController> {
  /**
   * Set once in the constructor; every read and write of model fields goes through this reference.
   */
  private final LotController controller;

  /**
   * This field and the eight below hold the instance last written into the controller field of the
   * same name, or null before the first resetAutoModels.
   */
  private EpoxyModel lotStatusModel;

  private EpoxyModel puzzleThankModel;

  private EpoxyModel lotInfoModel;

  private EpoxyModel historyLoadingModel;

  private EpoxyModel headerModel;

  private EpoxyModel historyEmptyModel;

  private EpoxyModel lotTabDataModel;

  private EpoxyModel bidInfoModel;

  private EpoxyModel lotTabsModel;

  /**
   * Creates no models; the controller's fields stay untouched until resetAutoModels runs.
   */
  public LotController_EpoxyHelper(LotController controller) {
    this.controller = controller;
  }

  @Override
  public void resetAutoModels() {
    // Runs before any field is replaced, so it compares what the controller holds now with what
    // the previous pass saved; moved after the assignments, it would see nine new instances and
    // throw on the first one.
    validateModelsHaveNotChanged();

    // Each model gets a fixed negative number, -1 through -9 in field order. validateSameModel
    // expects id() to return the same number, so the two lists must stay in step.
    controller.lotStatusModel = new LotStatusModel_();
    controller.lotStatusModel.id(-1L);
    controller.puzzleThankModel = new PuzzleThankMessageModel_();
    controller.puzzleThankModel.id(-2L);
    controller.lotInfoModel = new LotInfoModel_();
    controller.lotInfoModel.id(-3L);
    controller.historyLoadingModel = new LotBidHistoryLoadingModel_();
    controller.historyLoadingModel.id(-4L);
    controller.headerModel = new LotHeaderModel_();
    controller.headerModel.id(-5L);
    controller.historyEmptyModel = new LotBidHistoryEmptyModel_();
    controller.historyEmptyModel.id(-6L);
    controller.lotTabDataModel = new LotTabDataModel_();
    controller.lotTabDataModel.id(-7L);
    controller.bidInfoModel = new LotBidInfoModel_();
    controller.bidInfoModel.id(-8L);
    controller.lotTabsModel = new LotTabsModel_();
    controller.lotTabsModel.id(-9L);

    // Must come after the assignments: the next call compares against these references, and
    // leaving them stale would make that call throw on lotStatusModel.
    saveModelsForNextValidation();
  }

  /**
   * Checks the fields in the same order as resetAutoModels, and the first mismatch throws, so
   * later fields go unchecked in that call.
   */
  private void validateModelsHaveNotChanged() {
    validateSameModel(lotStatusModel, controller.lotStatusModel, "lotStatusModel", -1);
    validateSameModel(puzzleThankModel, controller.puzzleThankModel, "puzzleThankModel", -2);
    validateSameModel(lotInfoModel, controller.lotInfoModel, "lotInfoModel", -3);
    validateSameModel(historyLoadingModel, controller.historyLoadingModel, "historyLoadingModel", -4);
    validateSameModel(headerModel, controller.headerModel, "headerModel", -5);
    validateSameModel(historyEmptyModel, controller.historyEmptyModel, "historyEmptyModel", -6);
    validateSameModel(lotTabDataModel, controller.lotTabDataModel, "lotTabDataModel", -7);
    validateSameModel(bidInfoModel, controller.bidInfoModel, "bidInfoModel", -8);
    validateSameModel(lotTabsModel, controller.lotTabsModel, "lotTabsModel", -9);

    // Runs only once all nine identity and id checks have passed, and is handed the whole
    // controller rather than single fields.
    validateModelHashCodesHaveNotChanged(controller);
  }

  /**
   * Stores references, not copies, so a later change made inside the same instance still passes
   * the identity test in validateSameModel.
   */
  private void saveModelsForNextValidation() {
    lotStatusModel = controller.lotStatusModel;
    puzzleThankModel = controller.puzzleThankModel;
    lotInfoModel = controller.lotInfoModel;
    historyLoadingModel = controller.historyLoadingModel;
    headerModel = controller.headerModel;
    historyEmptyModel = controller.historyEmptyModel;
    lotTabDataModel = controller.lotTabDataModel;
    bidInfoModel = controller.bidInfoModel;
    lotTabsModel = controller.lotTabsModel;
  }

  /**
   * Applies two rules in turn: the field must still hold the saved instance, and that instance
   * must still carry its assigned id. For example, if controller.headerModel were set to another
   * LotHeaderModel_, savedModel != newModel and the message ends with the controller's simple
   * class name and "#headerModel".
   */
  private void validateSameModel(EpoxyModel savedModel, EpoxyModel newModel, String fieldName,
      int id) {
    if (savedModel != newModel) {
      throw new IllegalStateException("Fields annotated with AutoModel cannot be directly assigned. The controller manages these fields for you. (" + controller.getClass().getSimpleName() + "#" + fieldName + ")");
    }

    // A null field skips the id rule, since the identity rule already required the saved reference
    // to be null too; the int id widens to long, so -5 matches an id of -5L.
    if (newModel != null && newModel.id() != id) {
      throw new IllegalStateException("Fields annotated with AutoModel cannot have their id changed manually. The controller manages the ids of these models for you. (" + controller.getClass().getSimpleName() + "#" + fieldName + ")");
    }
  }
}
