/*
 * Funções de página chamadas por JavaScriptUtils (RequestContext.execute) e GenerateCommandLink.
 * Popups: sweetalert 2.x (classes .swal-*); mensagens de cabeçalho: toastr.
 */
var jarchProcessOpen = false;

toastr.options = {
	closeButton : true,
	positionClass : 'toast-top-right',
	timeOut : 8000
};

function jarchPopup(icon, title, message, lblBack) {
	jarchProcessOpen = false;
	return swal({
		icon : icon,
		title : title,
		text : message,
		button : lblBack
	});
}

function jarchRedirect(page) {
	window.location.href = page;
}

function showMessageBodySuccessNoRedirect(title, message, lblCancel, lblBack) {
	jarchPopup('success', title, message, lblBack);
}

function showMessageBodySuccessRedirect(page, title, message, lblCancel, lblBack) {
	jarchPopup('success', title, message, lblBack).then(function() {
		jarchRedirect(page);
	});
}

function showMessageBodyWarningNoRedirect(message, title, lblCancel, lblBack) {
	jarchPopup('warning', title, message, lblBack);
}

function showMessageBodyWarningRedirect(page, title, message, lblCancel, lblBack) {
	jarchPopup('warning', title, message, lblBack).then(function() {
		jarchRedirect(page);
	});
}

function showMessageBodyErrorNoRedirect(message, title, lblCancel, lblBack) {
	jarchPopup('error', title, message, lblBack);
}

function showMessageBodyErrorRedirect(page, title, message, lblCancel, lblBack) {
	jarchPopup('error', title, message, lblBack).then(function() {
		jarchRedirect(page);
	});
}

/*
 * Mensagem de processamento (modal). hideButton esconde o botão; sem texto usa o padrão.
 */
function showMessageProcess(hideButton, text) {
	swal({
		text : text || 'Aguarde, processando...',
		button : hideButton ? false : true,
		closeOnClickOutside : false,
		closeOnEsc : false
	});
	jarchProcessOpen = true;
}

/*
 * Fecha a mensagem de processamento; com closePopup fecha qualquer popup aberto.
 */
function hideMessageProcess(closePopup) {
	if (jarchProcessOpen || closePopup) {
		jarchProcessOpen = false;
		swal.close();
	}
}

function showMessageProcessReturnLastPage() {
	showMessageProcess(true);
	window.history.back();
}

/*
 * Confirmação do link de saída do menu (.botaoSairMenu).
 */
function jarchConfirmLogoff(title, lblCancel, lblConfirm, logoff) {
	swal({
		icon : 'warning',
		title : title,
		buttons : [ lblCancel, lblConfirm ]
	}).then(function(confirm) {
		if (confirm) {
			logoff();
		}
	});
}
