/*
 * Owns the three auto-model fields of a dashboard controller. On each reset it checks that those
 * fields still hold the models it last installed, with their fixed ids, then installs fresh models
 * and remembers them. Its private fields hold the remembered references, so resetAutoModels must
 * be the only code that assigns the controller's fields.
 */
package com.rendarel.android.screens.auctiondetails.category.adapter.dashboard;

import com.airbnb.epoxy.ControllerHelper;
import com.airbnb.epoxy.EpoxyModel;

public class DashboardController_EpoxyHelper extends ControllerHelper<DashboardController> {
  private final DashboardController controller;

  private EpoxyModel checkInGuestsModel;

  private EpoxyModel poweredByModel;

  private EpoxyModel ticketsHeaderModel;

  public DashboardController_EpoxyHelper(DashboardController controller) {
    this.controller = controller;
  }

  /**
   * On the first call the saved fields and the controller fields are both null, so validation
   * passes; after that, any outside reassignment throws before new models are made.
   */
  @Override
  public void resetAutoModels() {
    validateModelsHaveNotChanged();

    controller.checkInGuestsModel = new CheckInGuestsModel_();
    controller.checkInGuestsModel.id(-1L);
    controller.poweredByModel = new PoweredByModel_();
    controller.poweredByModel.id(-2L);
    controller.ticketsHeaderModel = new TicketsHeaderModel_();
    controller.ticketsHeaderModel.id(-3L);
    saveModelsForNextValidation();
  }

  private void validateModelsHaveNotChanged() {
    validateSameModel(checkInGuestsModel, controller.checkInGuestsModel, "checkInGuestsModel", -1);
    validateSameModel(poweredByModel, controller.poweredByModel, "poweredByModel", -2);
    validateSameModel(ticketsHeaderModel, controller.ticketsHeaderModel, "ticketsHeaderModel", -3);
    validateModelHashCodesHaveNotChanged(controller);
  }

  /**
   * Models are compared by identity, not by equals, and a null actual model skips the id check;
   * for example, poweredByModel must still report id -2.
   */
  private void validateSameModel(EpoxyModel expectedModel, EpoxyModel actualModel, String fieldName, int id) {
    if (expectedModel != actualModel) {
      throw new IllegalStateException("Fields annotated with AutoModel cannot be directly assigned. The controller manages these fields for you. (" + controller.getClass().getSimpleName() + "#" + fieldName + ")");
    }

    if (actualModel != null && actualModel.id() != id) {
      throw new IllegalStateException("Fields annotated with AutoModel cannot have their id changed manually. The controller manages the ids of these models for you. (" + controller.getClass().getSimpleName() + "#" + fieldName + ")");
    }
  }

  private void saveModelsForNextValidation() {
    checkInGuestsModel = controller.checkInGuestsModel;
    poweredByModel = controller.poweredByModel;
    ticketsHeaderModel = controller.ticketsHeaderModel;
  }
}
