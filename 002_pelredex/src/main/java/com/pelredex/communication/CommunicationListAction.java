/*
 * Drives the communication list page for the signed-in user and, when the request carries
 * parameters, opens one communication directly. On construction it fixes the recipient filter to
 * the current user's id and enables the consult and delete menu items. It then tries up to three
 * lookups in order: a stored row matching type, code and recipient; an in-memory Message matching
 * type and code; and a stored row with the given id owned by the user. The first lookup that
 * matches runs the inherited delete or consult flow, and the later ones are skipped.
 */
package com.pelredex.communication;

import com.pelredex.annotation.ArchViewScoped;
import com.pelredex.crud.action.CrudListAction;
import com.pelredex.jpa.param.ParamFieldValueBuilder;
import com.pelredex.type.ActionCrudType;
import com.pelredex.user.UserInformation;
import com.pelredex.util.JsfUtils;

import java.util.Objects;
import java.util.Optional;

import javax.annotation.PostConstruct;
import javax.enterprise.inject.Instance;
import javax.inject.Inject;

@ArchViewScoped
public class CommunicationListAction
    extends CrudListAction<CommunicationEntity, CommunicationFacade> {

  @Inject
  private UserInformation userInformation;

  @Inject
  private Instance<Messages> instanceMessages;

  @PostConstruct
  private void init() {
    // The name "to" must match both the entity attribute and the hidden search field declared for
    // this package, or the list is not limited to the user's rows.
    this.setValueFilter("to", userInformation.get().getId());
    this.getAcessMenu().enableItemMenuAction(ActionCrudType.CONSULT);
    this.getAcessMenu().enableItemMenuAction(ActionCrudType.DELETE);
    // Order matters: a type/code pair that matches a stored row takes precedence over an in-memory
    // message with the same pair, and the id parameter is only read when neither type/code lookup
    // returned true.
    if (this.isAccessDeleteForTypeCodeFromTable()) {
      return;
    }
    if (this.isAccessDeleteForTypeCodeFromMemory()) {
      return;
    }
    this.accessDeleteForIdFromTable();
  }

  private void accessDeleteForIdFromTable() {
    String paramId = JsfUtils.getParameterRequest("id");
    if (paramId == null || paramId.isEmpty()) {
      return;
    }
    // Long.valueOf throws NumberFormatException for a non-numeric value such as "abc", and that
    // exception escapes init.
    Long id = Long.valueOf(paramId);
    CommunicationEntity comunicationEntity = this.getFacade().find(id);
    // Stops when no row has this id or the row belongs to another recipient.
    if (comunicationEntity == null
        || !Objects.equals(userInformation.get().getId(), comunicationEntity.getTo())) {
      return;
    }
    this.callDelete(comunicationEntity);
  }

  private boolean isAccessDeleteForTypeCodeFromTable() {
    String paramType = JsfUtils.getParameterRequest("type");
    String paramCode = JsfUtils.getParameterRequest("code");
    if (paramType == null || paramCode == null || paramType.isEmpty()
        || paramCode.isEmpty()) {
      return false;
    }
    // Example: type=2&code=15 searches for rows with type 2, code 15 and the current user as
    // recipient; when several rows match, findAny takes any one of them.
    Integer type = Integer.valueOf(paramType);
    Long code = Long.valueOf(paramCode);
    Optional<CommunicationEntity> optional =
        this.getFacade()
            .searchAllFilter(
                ParamFieldValueBuilder
                    .newInstance()
                    .addFieldValueEqual("type", type)
                    .addFieldValueEqual("code", code)
                    .addFieldValueEqual("to", userInformation.get().getId())
                    .build())
            .stream()
            .findAny();
    // A found row goes to the inherited delete flow, and returning true keeps init from checking
    // memory or the id.
    optional.ifPresent(m -> this.callDelete(m));
    return optional.isPresent();
  }

  /**
   * Reads the same two parameters as the table lookup and runs only after that lookup returned
   * false.
   */
  private boolean isAccessDeleteForTypeCodeFromMemory() {
    String paramType = JsfUtils.getParameterRequest("type");
    String paramCode = JsfUtils.getParameterRequest("code");
    if (paramType == null || paramCode == null || paramType.isEmpty()
        || paramCode.isEmpty()) {
      return false;
    }
    Integer type = Integer.valueOf(paramType);
    Long code = Long.valueOf(paramCode);
    // In-memory messages are opened through consult on a transient entity copy rather than
    // deleted.
    // Without a single Messages producer there is no in-memory message.
    if (instanceMessages.isUnsatisfied() || instanceMessages.isAmbiguous()) {
      return false;
    }
    // Objects.equals is used, so a Message with a null type or code never matches the parsed
    // values, which are never null.
    Optional<Message> optional =
        instanceMessages
            .get()
            .stream()
            .filter(m -> Objects.equals(m.getType(), type) && Objects.equals(m.getCode(), code))
            .findAny();

    optional
        .ifPresent(m -> this.callConsult(new CommunicationEntity(m)));
    return optional.isPresent();
  }

  @Override
  public String getPageData() {
    return "communicationData.jsf";
  }
}
